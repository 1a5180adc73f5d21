package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeRcmdFragment;
import cn.cylaro.jrqx.ui.home.view.CommentFootView;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private Store store;
    private ActivityController<MainTabActivity> screen;
    private MainTabHomeRcmdFragment feed;
    private View page;
    private String videoId;

    @Before
    public void setUp() {
        store = TestSupport.server();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Opens the main screen as user 1003 after the given comments were left on the first video of the feed. */
    private void openFeed(String... commentsBy1002) {
        HomeScreens.saveLogin(store, "1003");
        screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        feed = HomeScreens.channel(screen.get(), 1);
        TestSupport.waitFor(() -> HomeScreens.pages(feed) > 0);
        videoId = HomeScreens.shownId(feed);
        for (String content : commentsBy1002) {
            comment(content, "0");
        }
        page = HomeScreens.shownPage(feed).getView();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TestSupport.waitFor(() -> list().getAdapter() != null);
        // the page loads its comments more than once as it opens: let every load land first
        String newest = commentsBy1002[commentsBy1002.length - 1];
        TestSupport.waitFor(() -> newest.equals(shownText(0)));
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Another user (1002) comments on the video; returns the comment id. */
    private String comment(String content, String parentId) {
        JsonObject c = new JsonObject();
        String id = "c" + System.nanoTime();
        c.addProperty("commentId", id);
        c.addProperty("videoId", videoId);
        c.addProperty("userId", "1002");
        c.addProperty("content", content);
        c.addProperty("parentId", parentId);
        c.addProperty("commentTime", "2024-06-01 10:00");
        store.comments.put(id, c);
        return id;
    }

    private ListView list() {
        return page.findViewById(R.id.listView);
    }

    /** The shown row of the comment at position pos (comments are newest first). */
    private View row(int pos) {
        ListView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** The text of the shown comment row at pos, or null while that row is not a comment. */
    private String shownText(int pos) {
        View row = row(pos);
        TextView content = row == null ? null : row.findViewById(R.id.tv_comment_content);
        return content == null ? null : content.getText().toString();
    }

    private JsonObject stored(String content) {
        for (JsonObject c : store.comments.values()) {
            if (content.equals(c.get("content").getAsString())) return c;
        }
        return null;
    }

    private void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_dialog_comment_text)).setText(text);
        dialog.findViewById(R.id.tv_dialog_send).performClick();
    }

    @Test
    public void commentReplyPraiseAndDeleteOwn() {
        openFeed("讲得真好");
        String theirs = stored("讲得真好").get("commentId").getAsString();
        page.findViewById(R.id.tv_comment).performClick();
        assertTrue(page.findViewById(R.id.layout_comment).isShown());
        assertFalse(HomeScreens.pager(feed).isUserInputEnabled());

        // comment
        page.findViewById(R.id.iv_import).performClick();
        send("学到了");
        TestSupport.waitFor(() -> stored("学到了") != null && "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", stored("学到了").get("parentId").getAsString());
        TestSupport.waitFor(() -> "学到了".equals(shownText(0)));

        // reply to the other user's comment (now the second row): parent and target user are sent
        row(1).findViewById(R.id.layout_user_reply).performClick();
        assertEquals("回复李工:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_dialog_comment_text)).getHint().toString());
        send("同意");
        TestSupport.waitFor(() -> stored("同意") != null && "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(theirs, stored("同意").get("parentId").getAsString());
        assertEquals("1002", stored("同意").get("toUserId").getAsString());
        TestSupport.waitFor(() -> row(1).findViewById(R.id.lv_user_comment_reply).getVisibility() == View.VISIBLE);

        // praise their comment once; a second tap is refused
        row(1).findViewById(R.id.layout_praise).performClick();
        TestSupport.waitFor(() -> store.commentPraises.containsKey("1003>" + theirs));
        TestSupport.waitFor(() -> "1".contentEquals(((TextView) row(1).findViewById(R.id.tv_praise_num)).getText()));
        row(1).findViewById(R.id.layout_praise).performClick();
        assertEquals("您已点赞！", ShadowToast.getTextOfLatestToast());

        // only one's own comment can be deleted, after confirming
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_comment_delete).getVisibility());
        row(0).findViewById(R.id.tv_comment_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> stored("学到了") == null && "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        // closing the panel lets the feed page again
        page.findViewById(R.id.iv_close_comment).performClick();
        assertFalse(page.findViewById(R.id.layout_comment).isShown());
        assertTrue(HomeScreens.pager(feed).isUserInputEnabled());
    }

    private int topLevel() {
        int n = 0;
        for (JsonObject c : store.comments.values()) {
            if (videoId.equals(c.get("videoId").getAsString()) && "0".equals(c.get("parentId").getAsString())) n++;
        }
        return n;
    }

    /** A pull up at the end of the list: the layout runs it as its own gesture, then lets it settle. */
    private static void pullUpToLoadMore(CustomRefreshLayout refresh) {
        assertTrue(refresh.autoLoadMore());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void loadMoreCommentsAndExpandReplies() {
        String[] plain = new String[20];
        for (int i = 0; i < plain.length; i++) plain[i] = "第" + i + "条";
        openFeed(plain);
        String parent = comment("有回复", "0");
        String longText = "这是一条很长的回复内容，用来检查长文本的展开功能是否正常工作，超过五十个字的回复只显示前面四十九个字，后面用省略号代替，点击全文可以看到全部";
        comment(longText, parent);
        for (int i = 1; i < 5; i++) comment("回复" + i, parent);
        int total = topLevel();

        page.findViewById(R.id.tv_comment).performClick();
        // the list was loaded on resume, before the newest comments: load it again by commenting
        page.findViewById(R.id.iv_import).performClick();
        send("顶");
        TestSupport.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> "顶".equals(shownText(0)) && list().getAdapter().getCount() == 10 + 1);
        TextView footer = page.findViewById(R.id.tv_list_state);
        assertEquals("上拉加载更多", footer.getText().toString());

        // three pages: each pull up brings the next one
        pullUpToLoadMore(page.findViewById(R.id.refreshLayout));
        TestSupport.waitFor(() -> list().getAdapter().getCount() == 20 + 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pullUpToLoadMore(page.findViewById(R.id.refreshLayout));
        TestSupport.waitFor(() -> list().getAdapter().getCount() == total + 1 + 1);

        // the comment with five replies shows the first two and the last, then all of them
        assertEquals("有回复", ((TextView) row(1).findViewById(R.id.tv_comment_content)).getText().toString());
        ListView replies = row(1).findViewById(R.id.lv_user_comment_reply);
        assertEquals(3, replies.getAdapter().getCount());
        View first = replies.getAdapter().getView(0, null, replies);
        assertEquals(longText.substring(0, 49) + "...", ((TextView) first.findViewById(R.id.tv_comment_content)).getText().toString());
        first.findViewById(R.id.tv_show_content).performClick();
        View more = replies.getAdapter().getView(1, null, replies).findViewById(R.id.tv_show_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        replies = row(1).findViewById(R.id.lv_user_comment_reply);
        assertEquals(5, replies.getAdapter().getCount());
        assertEquals(longText, ((TextView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.tv_comment_content)).getText().toString());

        // back on the screen, the comments are its first page again, none twice
        screen.pause().resume();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TestSupport.waitFor(() -> list().getAdapter().getCount() == 10 + 1);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(10 + 1, list().getAdapter().getCount());
    }

    @Test
    public void footPraiseAndCollectTappedTwiceBeforeTheRepliesKeepTheStateSent() {
        HomeScreens.saveLogin(store, "1003");
        store.newsPraises.remove("1003>201");
        store.newsCollects.remove("1003>201");
        CommentFootView foot = new CommentFootView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        HomeVideoEntity news = new HomeVideoEntity();
        foot.initData(news, "201", "1");
        // two quick taps each: both ask to add before either reply lands
        for (int i = 0; i < 2; i++) {
            foot.findViewById(R.id.bt_praise).performClick();
            foot.findViewById(R.id.bt_collect).performClick();
        }
        // collect toasts each reply; praise does not, so its replies get a moment more
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(store.newsPraises.containsKey("1003>201") && news.hasPraise());
        assertTrue(store.newsCollects.containsKey("1003>201") && news.hasCollect());
        // so the next tap takes them back
        foot.findViewById(R.id.bt_praise).performClick();
        foot.findViewById(R.id.bt_collect).performClick();
        TestSupport.waitFor(() -> !store.newsPraises.containsKey("1003>201") && !store.newsCollects.containsKey("1003>201"));
    }
}
