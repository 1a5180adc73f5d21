/*
 * Drives the background publish flow on the main screen. A VideoUploadEntity comes back as the
 * result of request 202 to PublishVideoActivity, a confirmation dialog is accepted, and the upload
 * panel then sends the cover, then the video, and then submits. The video file is written only
 * after the first attempt, so the test first sees the error state, drags and taps the floating
 * badge, and then retries. It checks the store's upload count, the panel title, the progress text
 * and the new video record. setUp logs in user 1005 by saving its user info and token.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.publish.activity.PublishVideoActivity;
import cn.cylaro.jrqx.ui.publish.entity.VideoUploadEntity;
import cn.cylaro.jrqx.util.JsonUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user("1005").toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken("1005"));
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void publishPanelUploadsCoverThenVideoRetriesTheFailedStepAndSubmits() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        File cover = new File(activity.getCacheDir(), "cover.jpg");
        // The cover exists with three bytes, but nothing is written at the video path yet, so the
        // video step fails on the first attempt.
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        File video = new File(activity.getCacheDir(), "video.mp4");
        String title = "后台发布" + System.nanoTime();
        VideoUploadEntity entity = new VideoUploadEntity();
        entity.setTitle(title);
        entity.setImgPath(cover.getPath());
        entity.setVideoPath(video.getPath());
        entity.setDuration("00:03");
        entity.setSize(4096);
        entity.setCateId("1");
        entity.setModelId("201");
        // A baseline count lets the test check its own uploads even if the store already holds
        // others.
        int uploads = store.uploads.size();

        // PublishVideoActivity hands the entity back as the result of request 202
        Intent publish = new Intent(activity, PublishVideoActivity.class);
        activity.startActivityForResult(publish, 202);
        // receiveResult delivers the entity to the activity's result handling, as if the publish
        // screen had returned it under "data".
        Shadows.shadowOf(activity).receiveResult(publish, Activity.RESULT_OK, new Intent().putExtra("data", entity));
        AlertDialog wifi = (AlertDialog) ShadowDialog.getLatestDialog();
        // The latest dialog is taken as the confirmation shown for the result; its positive button
        // starts the upload.
        wifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the video file is missing: the cover goes up, the video step fails
        View panel = activity.findViewById(R.id.videoUploadView);
        View error = panel.findViewById(R.id.layout_error);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        // Exactly one new upload, the cover, is expected before the error appears.
        assertEquals(uploads + 1, store.uploads.size());
        View badge = panel.findViewById(R.id.movedUploadView);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // the badge drags, and a tap opens the panel
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) badge.getLayoutParams();
        int top = badge.getTop();
        touch(badge, MotionEvent.ACTION_DOWN, 10, 10);
        // A move from y 10 to y 90 is 80 px, so the badge's top margin must become its old top
        // plus 80; for example, top 0 gives a margin of 80.
        touch(badge, MotionEvent.ACTION_MOVE, 10, 90);
        assertEquals(top + 80, lp.topMargin);
        touch(badge, MotionEvent.ACTION_UP, 10, 90);
        // A down and up at the same point with no move counts as a tap and opens the full panel.
        touch(badge, MotionEvent.ACTION_DOWN, 10, 10);
        touch(badge, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_full).getVisibility());

        // Writes 4096 bytes, the size given in setSize, before retrying.
        Files.write(video.toPath(), new byte[4096]);
        panel.findViewById(R.id.tv_retry).performClick();
        TextView panelTitle = panel.findViewById(R.id.tv_title);
        TestSupport.waitFor(() -> "发布成功！请等待审核".equals(panelTitle.getText().toString()));
        // Two uploads over the baseline are expected once the retry succeeds.
        assertEquals(uploads + 2, store.uploads.size());
        assertTrue(((TextView) panel.findViewById(R.id.tv_progress)).getText().toString().startsWith("100%"));
        assertTrue(store.videos.values().stream().anyMatch(v -> title.equals(v.get("title").getAsString())
                && "1005".equals(v.get("authorId").getAsString())));

        // Two seconds after success, the panel must be gone.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, panel.getVisibility());
    }
}
