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

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeRcmdFragment;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    private Store store;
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
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        feed = HomeScreens.channel(main, 1);
        TestSupport.waitFor(() -> HomeScreens.pages(feed) > 0);
        videoId = HomeScreens.shownId(feed);
        for (String content : commentsBy1002) {
            comment(content, "0");
        }
        page = HomeScreens.shownPage(feed).getView();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TestSupport.waitFor(() -> list().getAdapter() != null);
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
        TestSupport.waitFor(() -> list().getAdapter().getCount() >= 3);
        assertEquals("学到了", ((TextView) row(0).findViewById(R.id.tv_comment_content)).getText().toString());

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
}
