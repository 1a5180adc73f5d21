/*
 * Drives SplashActivity under Robolectric against the test server that TestSupport.server() starts
 * before each test. It covers the privacy-consent dialog, the deep-link hand-off, and the cached
 * splash ad with its countdown, skip and detail page. Each test runs the activity to resumed with
 * setup(), then reads dialogs through ShadowDialog and started intents through the activity's
 * shadow. Consent is kept by AppSpHelper and the ad by SplashAdHelper. Tests that must start past
 * the dialog call AppSpHelper.setShowPrivate() first, and the ad test needs one start to cache the
 * ad before later starts can show it.
 */
package cn.cylaro.jrqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.object.SplashAdHelper;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.http.WebUrlConfig;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.app.entity.SplashEntity;
import cn.cylaro.jrqx.util.JsonUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startServer() {
        // Runs before every test so that requests made by the screen reach the test server.
        TestSupport.server();
    }

    @Test
    public void firstStartAsksForPrivacyConsentThenOpensMainScreen() {
        // setup() runs create, start and resume, so the layout and, with no consent stored, the
        // privacy dialog exist once this returns.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.tv_skip));

        // No consent has been stored in this test, so the latest dialog is the privacy dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_sure).performClick();
        // Advancing the main looper 300 ms lets work that the screen posts with a delay after
        // consent run before the started intent is read.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);

        // getNextStartedActivity removes the intent it returns, so each intent can be read only
        // once.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Accepting stores consent, so a later start no longer asks.
        assertFalse(AppSpHelper.isNeedShowPrivate());
    }

    @Test
    public void privacyDialogLinksOpenPagesAndExitIsConfirmed() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tvPrivate = dialog.findViewById(R.id.tv_private);
        // Collects the clickable spans in the dialog text; the test expects exactly two, in text
        // order, privacy policy first and user agreement second.
        ClickableSpan[] links = ((Spanned) tvPrivate.getText()).getSpans(0, tvPrivate.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(tvPrivate);
        // Each link opens CommonWebViewActivity; assertPage checks its target, extras and title.
        assertPage(Shadows.shadowOf(activity).getNextStartedActivity(), WebUrlConfig.PRIVACY_POLICY, "隐私政策");
        links[1].onClick(tvPrivate);
        assertPage(Shadows.shadowOf(activity).getNextStartedActivity(), WebUrlConfig.USER_AGREEMENT, "用户协议");

        // 不同意 -> the confirmation; 再看看 (its tv_sure) brings the privacy dialog back
        dialog.findViewById(R.id.tv_exit).performClick();
        // The confirmation has no tv_private, which is how the test tells it apart from the
        // privacy dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertNull(confirm.findViewById(R.id.tv_private));
        confirm.findViewById(R.id.tv_sure).performClick();
        // The latest dialog carries tv_private again, so a fresh privacy dialog is showing.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_private));

        // 不同意 twice leaves the app without opening the main screen
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        // The first tap, on the privacy dialog, brings up the confirmation again; the second, on
        // the confirmation, finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // Consent stays unset, so the next start would ask again.
        assertTrue(AppSpHelper.isNeedShowPrivate());
    }

    /**
     * The showShare default of true makes a missing extra fail, so the check passes only when the
     * screen sent false explicitly.
     */
    private static void assertPage(Intent intent, String url, String title) {
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
        assertFalse(intent.getBooleanExtra("showShare", true));
    }

    @Test
    public void deepLinkCodeIsHandedOnAsJumpData() {
        // Marks consent as given so this start goes straight on without the dialog.
        AppSpHelper.setShowPrivate();
        String json = "{\"id\":\"101\",\"title\":\"刹车片+机油更换\"}";
        // The JSON is URL-encoded into the code query parameter; the screen must decode it and
        // pass it on unchanged as the jumpData extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jrqx://open?code=" + Uri.encode(json)));
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(json, next.getStringExtra("jumpData"));
    }

    /** The first start caches ad/open; the next start shows it for 5 s with skip and a detail page. */
    @Test
    public void cachedSplashAdIsShownWithSkipCountdownAndDetail() {
        AppSpHelper.setShowPrivate();
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainTabActivity.class.getName(), Shadows.shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The ad is fetched in the background after the first start, so this polls until
        // SplashAdHelper holds it.
        TestSupport.waitFor(() -> SplashAdHelper.getAdvert() != null);
        assertEquals("夏季空调检测特惠", SplashAdHelper.getAdvert().getTitle());

        // countdown: the main screen opens after 5 s
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ad_image).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_skip).getVisibility());
        // At 4.9 s the countdown has not ended and nothing has started; a further 200 ms passes 5
        // s and the main screen opens.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(MainTabActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // skip
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainTabActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // detail page, and the main screen on return
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tv_jump_detail).performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(SplashAdHelper.getAdvert().getUrl(), detail.getStringExtra("url"));
        // Pausing and stopping stands for leaving to the detail page; even 6 s later the countdown
        // has not opened the main screen.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // Coming back with restart and resume opens the main screen at once.
        controller.restart().resume();
        assertEquals(MainTabActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingTheAdBeforeConsentShowsOnePrivacyDialog() {
        // Caches an ad directly while no consent is stored, so this start shows both the ad and
        // the privacy dialog.
        SplashAdHelper.insertOrUpdateAdvert(JsonUtils.json2Object("{\"id\":\"900\",\"jumpHtml\":1}", SplashEntity.class));

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.findViewById(R.id.tv_skip).performClick();
        // 6 s on the looper also lets the countdown run out, so the check covers skip and
        // countdown end together raising only one showing privacy dialog.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }
}
