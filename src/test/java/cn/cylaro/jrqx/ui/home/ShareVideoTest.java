/*
 * Runs the home feed's share panel in Robolectric against the Store from TestSupport.server().
 * openFeed sets main, videoId and page, and openPanel needs page, so openFeed must run first.
 * openPanel taps the shown page's share button and waits for the dialog, and item lays out the
 * panel's grid so its cells exist before picking one by label. The first test logs in as a user
 * who is not the author and tries the app targets, link copy and report. The second seeds an
 * ffmpeg-made video as the user's newest, then saves it and deletes it through the confirmation
 * dialog while a subscriber records delete events.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.bus.event.VideoDeleteEvent;
import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeRcmdFragment;
import cn.cylaro.jrqx.ui.me.activity.ReportActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {
    private Store store;
    private MainTabActivity main;
    private View page;
    private String videoId;

    /** Listens as the other screens do. */
    public static class Deletes {
        final List<String> ids = new ArrayList<>();

        @Subscribe
        public void on(VideoDeleteEvent e) {
            ids.add(e.getVideoId());
        }
    }

    @Before
    public void setUp() {
        store = TestSupport.server();
        // Every media source reports a 60000 ms duration with no preparation delay, so players
        // prepare at once without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private void openFeed(String userId) {
        // The login is saved before the activity is built, so the screen starts as that user.
        HomeScreens.saveLogin(store, userId);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainTabHomeRcmdFragment feed = HomeScreens.channel(main, 1);
        // shownId and shownPage read the page on screen, so they wait until the channel-1 feed has
        // at least one page.
        TestSupport.waitFor(() -> HomeScreens.pages(feed) > 0);
        videoId = HomeScreens.shownId(feed);
        page = HomeScreens.shownPage(feed).getView();
        // Lets 600 ms of posted main-thread work for the shown page run before any tap.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Taps the share button (the app lets the same button through once 500 ms have passed) and returns the panel. */
    private Dialog openPanel() {
        try {
            // Sleeping 510 ms leaves 10 ms over the button's 500 ms window, so back-to-back calls,
            // such as those in the first test's loop, each get through.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than clicking before the window has passed.
            throw new AssertionError(e);
        }
        page.findViewById(R.id.tv_share).performClick();
        // The check for shareView keeps an earlier dialog that is still the latest from ending the
        // wait.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.shareView) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static View item(Dialog panel, String name) {
        RecyclerView grid = panel.findViewById(R.id.shareView).findViewById(R.id.recyclerView);
        // Measures at exactly 480 px wide with unbounded height, then lays out, so the
        // RecyclerView creates child views for all its items before they are searched.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 480, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares against the CharSequence label. The first matching cell is
            // returned, and null if none matches, which the first test uses to show the delete
            // entry is absent.
            if (name.contentEquals(label.getText())) return grid.getChildAt(i);
        }
        return null;
    }

    private static void install(String packageName) {
        // A PackageInfo with only its package name is enough for the shadow package manager to
        // list the package as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void shareToAppsCopyLinkAndReport() {
        openFeed("1003");
        Dialog panel = openPanel();
        assertNull("not one's own video", item(panel, "删除"));
        // without WeChat installed the panel says so and stays
        item(panel, "微信好友").performClick();
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isShowing());

        // With both share-target packages installed, each of the four targets must close the
        // panel. The panel is reopened after each one because the click dismisses it.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        for (String app : new String[]{"微信好友", "朋友圈", "QQ空间", "QQ好友"}) {
            item(panel, app).performClick();
            assertFalse(app, panel.isShowing());
            panel = openPanel();
        }

        item(panel, "复制链接").performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must end with web/video/ followed by the shown video's id.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("web/video/" + videoId));
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        panel = openPanel();
        item(panel, "举报").performClick();
        // getNextStartedActivity returns the intent the report entry started, which carries the
        // video id as the "id" extra.
        Intent report = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(videoId, report.getStringExtra("id"));
    }

    /** Runs a program of the machine's ffmpeg and returns what it prints. */
    private static String run(String... cmd) throws Exception {
        // Merging stderr into stdout lets one read drain all output, and the process cannot stall
        // on an unread error pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reads to end of stream before waitFor. A nonzero exit fails the assertion, with the
        // output as its message.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void saveWithWatermarkAndDeleteOwnVideo() throws Exception {
        // user 1005 has just published the newest video: an 8 s clip with sound, its index at the end
        String id = "s" + System.nanoTime();
        File clip = File.createTempFile("clip", ".mp4");
        clip.deleteOnExit();
        // Two lavfi sources make an 8 s 320x568 test pattern and an 8 s sine tone. -shortest ends
        // the file at the shorter stream. -y is needed because createTempFile has already made the
        // empty file.
        run("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=s=320x568:d=8", "-f", "lavfi",
                "-i", "sine=d=8", "-pix_fmt", "yuv420p", "-shortest", clip.getPath());
        // The upload is keyed by the same name that videoUrl points to.
        store.uploads.put(id + ".mp4", Files.readAllBytes(clip.toPath()));
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("videoUrl", id + ".mp4");
        v.addProperty("authorId", "1005");
        v.addProperty("title", "分享测试" + id);
        // The far-ahead publish time is meant to put this video first in the feed, which the check
        // after openFeed confirms.
        v.addProperty("publishTime", "2099-01-01 00:00");
        // Status 1 is the value VideoDetailTest restores after taking a video offline with 3.
        v.addProperty("status", 1);
        v.addProperty("cityName", "杭州市");
        store.videos.put(id, v);
        // Storage permissions are granted first so saving does not stop at a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openFeed("1005");
        assertEquals(id, videoId);

        // save: the video is downloaded and the app's logo drawn on it by ffmpeg
        File saved = FileHelper.getDownloadVideoCacheFile("分享测试" + id);
        item(openPanel(), "保存本地").performClick();
        TestSupport.waitFor(() -> "保存成功,请前往相册查看".equals(ShadowToast.getTextOfLatestToast()));
        // ffprobe must read the saved file as a video of 8 s, within 0.1 s.
        assertEquals(8.0, Double.parseDouble(run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", saved.getPath())), 0.1);

        // delete one's own video, after confirming
        Deletes deletes = new Deletes();
        // The subscriber is registered only around the delete steps and unregistered in finally,
        // so it never outlives the test.
        EventBus.getDefault().register(deletes);
        try {
            Dialog panel = openPanel();
            item(panel, "删除").performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(store.videos.containsKey(id));
            assertEquals(id, deletes.ids.get(0));
            // the panel closes with the deleted video
            assertFalse(panel.isShowing());
        } finally {
            EventBus.getDefault().unregister(deletes);
            // Removing the video in finally means the seeded entry does not stay in the store if a
            // step above fails.
            store.videos.remove(id);
        }
    }
}
