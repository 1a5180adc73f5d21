/*
 * Robolectric tests of the feedback and report screens, where each path that reaches the server
 * ends as an entry in store.feedback. A test types text, may add photos through addPhotos, then
 * taps the title bar's right button. It then waits for that user's feedback entry and for the
 * screen to finish, and checks each photo byte for byte against store.uploads. progress hooks the
 * loading dialog's message, so it only works once submit has shown the dialog. The failure cases
 * are blank text, a request the server refuses and a photo that fails to upload.
 */
package cn.cylaro.jrqx.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.activity.NewsDetailActivity;
import cn.cylaro.jrqx.ui.me.activity.FeedBackActivity;
import cn.cylaro.jrqx.ui.me.activity.ReportActivity;
import cn.cylaro.jrqx.ui.msg.activity.ChatDetailActivity;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.widget.dialog.LoadingDialog;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedbackReportTest {

    /**
     * Replaced before every test; entries in feedback and uploads are read back from it.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    @After
    public void tearDown() {
        MeUsers.forgetAll(store);
    }

    private JsonObject logInNewUser(String id) {
        // Each test id gives its own user with a fixed name prefix.
        return MeUsers.logIn(store, id, "反馈" + id);
    }

    private JsonObject feedbackOf(String userId) {
        // The list is scanned under the store's lock so that the scan does not overlap a request
        // that is adding to it.
        synchronized (store) {
            for (JsonObject f : store.feedback) {
                // Only entries for this user that carry a contact key match; the first match is
                // returned and null means nothing has arrived yet.
                if (userId.equals(f.get("userId").getAsString()) && f.has("contact")) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the add tile, picks the files through the picker stand-in and returns the grid. */
    private static GridView addPhotos(Activity activity, File... files) {
        GridView grid = activity.findViewById(R.id.gridView);
        // With no photos yet, position 0 is the add tile; getView builds a row for the click to
        // act on.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult picker = AccountCenterTest.pickFromGallery(activity);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, AccountCenterTest.pickerResult(files));
        // One tile per photo plus the add tile, so two files give 3.
        assertEquals(files.length + 1, grid.getAdapter().getCount());
        return grid;
    }

    /** Records the upload progress the loading dialog shows. */
    private static List<String> progress() {
        List<String> shown = new ArrayList<>();
        // getShowingDialog must return a dialog here, so this is only called right after submit.
        TextView message = LoadingDialog.getShowingDialog().findViewById(R.id.tv_message);
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every message change is kept, not just upload steps; callers filter the list.
                shown.add(s.toString());
            }
        });
        return shown;
    }

    private void assertUploaded(String url, File file) throws IOException {
        // Dropping everything up to the last slash of the URL gives the key the bytes are stored
        // under.
        assertArrayEquals(Files.readAllBytes(file.toPath()), store.uploads.get(url.replaceFirst(".*/", "")));
    }

    /** From the drawer: text, contact and two photos uploaded one by one, then me/feedback. */
    @Test
    public void feedbackWithPhotos() throws IOException {
        logInNewUser("912501");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The drawer's feedback entry must start FeedBackActivity, which is then built from that
        // intent.
        main.findViewById(R.id.tv_feed_back).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

        ((EditText) feedback.findViewById(R.id.et_content)).setText("视频加载太慢");
        // Six characters of content give 6/200.
        assertEquals("6/200", ((TextView) feedback.findViewById(R.id.tv_text_num)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13900009999");
        File one = AccountCenterTest.jpeg("fb1.jpg", 40);
        File two = AccountCenterTest.jpeg("fb2.jpg", 60);
        addPhotos(feedback, one, two);

        feedback.findViewById(R.id.tv_right).performClick();
        // Hooked right after submit, while the upload dialog is up, so every later message is
        // recorded.
        List<String> shown = progress();
        TestSupport.waitFor(() -> feedbackOf("912501") != null);
        // The entry arrives before the screen closes, so both are waited for in turn.
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals("您的意见已提交", ShadowToast.getTextOfLatestToast());

        JsonObject sent = feedbackOf("912501");
        assertEquals("视频加载太慢", sent.get("content").getAsString());
        assertEquals("13900009999", sent.get("contact").getAsString());
        // img is a comma-joined list of URLs in the order the photos were added.
        String[] img = sent.get("img").getAsString().split(",");
        assertEquals(2, img.length);
        assertUploaded(img[0], one);
        assertUploaded(img[1], two);
        // Only messages starting with 第 are upload steps; the first must report photo 1 and the
        // last photo 2.
        shown.removeIf(text -> !text.startsWith("第"));
        assertTrue(shown.get(0).startsWith("第1张图片上传完成"));
        assertTrue(shown.get(shown.size() - 1).startsWith("第2张图片上传完成"));
    }

    /** Empty text is refused; a refused request keeps the screen open; a refused photo ends the upload. */
    @Test
    public void feedbackChecksAndFailure() throws IOException {
        logInNewUser("912502");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("  ");
        feedback.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入您的意见！", ShadowToast.getTextOfLatestToast());

        // A new screen: the title bar drops a second tap within 500 ms (wall clock).
        store.users.remove("912502");
        feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("闪退");
        feedback.findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(() -> "提交失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        // The screen stays open and its submit button is enabled again, so the user can retry.
        assertTrue(feedback.findViewById(R.id.tv_right).isEnabled());

        // a photo of a format the upload does not take fails the upload, closing its dialog
        logInNewUser("912505");
        feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("闪退");
        // The file holds JPEG bytes, but its name ends in .bmp.
        addPhotos(feedback, AccountCenterTest.jpeg("fb3.bmp", 40));
        feedback.findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(() -> "图片上传失败，请检查网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure no loading dialog is left showing.
        assertNull(LoadingDialog.getShowingDialog());
    }

    /** From a chat: one reason, text and a photo, sent as a report on the author. */
    @Test
    public void reportAuthorFromChat() throws IOException {
        logInNewUser("912503");
        // authorId and authorName from the chat are carried into the report's content.
        Intent chatIntent = new Intent().putExtra("authorId", "1002").putExtra("authorName", "李工");
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, chatIntent).setup().get();
        chat.findViewById(R.id.tv_right).performClick();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        TextView submit = report.findViewById(R.id.tv_right);
        ViewGroup tags = report.findViewById(R.id.flowTagLayout);
        // Eight reason tags are shown.
        assertEquals(8, tags.getChildCount());
        // the tags span the width and keep their padding around the last line
        assertEquals(((View) tags.getParent()).getWidth(), tags.getWidth());
        assertTrue(tags.getChildAt(7).getBottom() <= tags.getHeight() - tags.getPaddingBottom());
        assertFalse(submit.isEnabled());
        // Tapping tag 1 enables submit and a second tap clears it, so at least one reason must be
        // selected; tag 5 is the one finally sent.
        tags.getChildAt(1).findViewById(R.id.tv_label).performClick();
        assertTrue(submit.isEnabled());
        tags.getChildAt(1).findViewById(R.id.tv_label).performClick();
        assertFalse(submit.isEnabled());
        tags.getChildAt(5).findViewById(R.id.tv_label).performClick();

        ((EditText) report.findViewById(R.id.et_content)).setText("发广告");
        File photo = AccountCenterTest.jpeg("rp1.jpg", 50);
        addPhotos(report, photo);
        // a screen closed with its loading dialog up does not lend it to the report
        ActivityController<FeedBackActivity> closed = Robolectric.buildActivity(FeedBackActivity.class).setup();
        DialogUtils.showDefaultLoadingDialog(closed.get());
        closed.destroy();
        submit.performClick();
        // The dialog's base context is the report screen, not the destroyed feedback screen.
        assertSame(report, ((ContextWrapper) LoadingDialog.getShowingDialog().getContext()).getBaseContext());
        TestSupport.waitFor(() -> feedbackOf("912503") != null);
        TestSupport.waitFor(report::isFinishing);
        assertEquals("您的举报已提交", ShadowToast.getTextOfLatestToast());

        JsonObject sent = feedbackOf("912503");
        // The content joins the author's id and name with the typed text.
        assertEquals("id为'1002',名称为'李工'的用户被举报，举报原因是：发广告", sent.get("content").getAsString());
        assertEquals("内容不实", sent.get("type").getAsString());
        // A single photo gives a single URL with no comma.
        assertUploaded(sent.get("img").getAsString(), photo);
    }

    /** From a news item's share panel: 举报 opens the report with the item's id and title. */
    @Test
    public void reportNewsFromSharePanel() {
        logInNewUser("912504");
        Intent newsIntent = new Intent().putExtra("id", "202").putExtra("title", "资讯")
                .putExtra("url", "http://127.0.0.1/web/news/202");
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, newsIntent).setup().get();
        news.findViewById(R.id.tv_right).performClick();
        // The share panel appears after the tap, so the test waits for a dialog holding shareView.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.shareView) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        RecyclerView items = panel.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The list is not laid out, so each row is created and bound by hand, and only the row
            // labelled 举报 is clicked.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(items, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if ("举报".equals(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString())) {
                holder.itemView.performClick();
            }
        }
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());

        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ((ViewGroup) report.findViewById(R.id.flowTagLayout)).getChildAt(3).findViewById(R.id.tv_label).performClick();
        ((EditText) report.findViewById(R.id.et_contact)).setText("qq:123");
        report.findViewById(R.id.tv_right).performClick();
        TestSupport.waitFor(() -> feedbackOf("912504") != null);
        JsonObject sent = feedbackOf("912504");
        // The title in the content comes from the server's news record, not from the intent's
        // title extra.
        assertEquals("id为'202',title为'新能源汽车保有量再创新高'被举报", sent.get("content").getAsString());
        assertEquals("旧闻重复", sent.get("type").getAsString());
        assertEquals("qq:123", sent.get("contact").getAsString());
        // With no photos, img is an empty string rather than absent.
        assertEquals("", sent.get("img").getAsString());
    }
}
