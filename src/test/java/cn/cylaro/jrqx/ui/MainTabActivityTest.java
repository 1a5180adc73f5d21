/*
 * Robolectric tests run the main tab screen against the shared test server `Store` fetched in
 * `setUp`. They cover tab switching, the login gate on the me tab, the publish button's login and
 * verification checks, pressing back twice to exit, the right drawer's links, refreshing user info
 * on start, saving the local city from a location fix, and the update dialog. The helpers log
 * users in the way the app caches them, read the next started activity and find the showing update
 * dialog. The cached login is shared state, so calling `logIn` part way through a test changes the
 * account that later clicks see.
 */
package cn.cylaro.jrqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.cache.sp.CitySpHelper;
import cn.cylaro.jrqx.http.WebUrlConfig;
import cn.cylaro.jrqx.service.UpdateService;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.me.activity.DoorServiceListActivity;
import cn.cylaro.jrqx.ui.me.activity.DoorServiceManagerActivity;
import cn.cylaro.jrqx.ui.me.activity.FeedBackActivity;
import cn.cylaro.jrqx.ui.me.activity.LoginActivity;
import cn.cylaro.jrqx.ui.me.activity.SettingsActivity;
import cn.cylaro.jrqx.ui.me.activity.WatchHistoryActivity;
import cn.cylaro.jrqx.ui.publish.activity.ApplyVerifyActivity;
import cn.cylaro.jrqx.ui.publish.activity.PublishVideoActivity;
import cn.cylaro.jrqx.ui.publish.activity.VerifyCheckingActivity;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.util.LocationUtil;

import com.baidu.location.BDLocation;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    /**
     * A new server handle for each test; `logIn` and the assertions read users and tokens from it.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    /**
     * Turns the server's JSON for the user into a `UserInfoEntity` and caches it, then saves a
     * newly issued token. Calling it again replaces both, which switches accounts part way through
     * a test.
     */
    private void logIn(String userId) {
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user(userId).toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken(userId));
    }

    /**
     * Removes the oldest recorded activity start, so each assertion checks one navigation. It
     * returns null when nothing has started since the last call.
     */
    private static String next(MainTabActivity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The latest dialog counts only while it is showing and contains a `tv_version` view.
     * Otherwise this returns null, so `waitFor` can poll it until the update dialog appears.
     */
    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_version) != null ? dialog : null;
    }

    @Test
    public void tabsOpenAndMsgAndMeAskForLoginFirst() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Tab pages are indexed home 0, news 1, msg 2, me 3, as the later assertions show.
        activity.findViewById(R.id.rb_main_news).performClick();
        assertEquals(1, pager.getCurrentItem());

        // While logged out, tapping me starts `LoginActivity` and leaves both the pager and the
        // radio group on the news tab.
        activity.findViewById(R.id.rb_main_me).performClick();
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.rb_main_news, ((android.widget.RadioGroup) activity.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());

        // the login screen reports success: the me tab opens
        logIn("1003");
        // The static listener on `LoginActivity` stands for a completed login. Idling 200 ms lets
        // the tab switch that follows run before page 3 is checked.
        LoginActivity.listener.onSuccess();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(3, pager.getCurrentItem());

        activity.findViewById(R.id.rb_main_msg).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.rb_main_home).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void publishButtonChecksLoginAndVerification() throws InterruptedException {
        // One screen instance takes every tap, so only the cached login changes between the four
        // publish attempts.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        publish(activity);
        assertEquals(LoginActivity.class.getName(), next(activity));
        logIn("1003");
        publish(activity);
        assertEquals(ApplyVerifyActivity.class.getName(), next(activity));
        logIn("1005");
        publish(activity);
        assertEquals(VerifyCheckingActivity.class.getName(), next(activity));
        logIn("1002");
        publish(activity);
        // With account 1002 the publish screen is started for a result with request code 202, so
        // it comes from `getNextStartedActivityForResult`.
        ShadowActivity.IntentForResult publish = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PublishVideoActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals(202, publish.requestCode);
    }

    /** A user's taps on the publish button, each after the screen's 500 ms double-tap guard. */
    private static void publish(MainTabActivity activity) throws InterruptedException {
        // A real sleep rather than a looper idle, because the guard goes by the clock and not by
        // the main looper.
        Thread.sleep(510);
        activity.findViewById(R.id.iv_publish_video).performClick();
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The first back press only shows the toast and leaves the activity running. A second
        // press right after it finishes the activity.
        activity.onBackPressed();
        assertEquals("再点一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightDrawerOpensItsScreens() {
        logIn("1002");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.rb_main_me).performClick();
        activity.findViewById(R.id.iv_settings).performClick();
        // The drawer slides open over time. Idling lets the slide begin, and `computeScroll` then
        // finishes it so that `isDrawerOpen` holds.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(R.id.mDrawerLayout);
        drawer.computeScroll(); // the frame that ends the slide
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.RIGHT));

        activity.findViewById(R.id.tv_my_order).performClick();
        assertEquals(DoorServiceListActivity.class.getName(), next(activity));
        activity.findViewById(R.id.tv_history).performClick();
        assertEquals(WatchHistoryActivity.class.getName(), next(activity));
        activity.findViewById(R.id.tv_feed_back).performClick();
        assertEquals(FeedBackActivity.class.getName(), next(activity));
        activity.findViewById(R.id.tv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next(activity));
        activity.findViewById(R.id.tv_about_us).performClick();
        // The about link reuses the generic web screen and passes `WebUrlConfig.ABOUT_US` as the
        // `url` extra.
        Intent about = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(WebUrlConfig.ABOUT_US, about.getStringExtra("url"));

        activity.findViewById(R.id.tv_app_share).performClick();
        // The share dialog shows up asynchronously, so the test polls for a showing dialog that
        // holds `shareView`. Cancelling it afterwards closes it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.shareView) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        // a tech-center account gets the order management screen
        logIn("1001");
        // Same view and same screen as before, but after the switch to account 1001 the tap opens
        // a different activity.
        activity.findViewById(R.id.tv_my_order).performClick();
        assertEquals(DoorServiceManagerActivity.class.getName(), next(activity));
    }

    @Test
    public void userInfoIsRefreshedWhenTheMainScreenResumes() {
        logIn("1003");
        // Overwrites the cached name with a value that differs from the server's. The only way the
        // wait can then pass is if the screen fetches fresh user info and saves it.
        UserInfoEntity stale = UserHelper.getUserInfo();
        stale.setAuthorName("旧名字");
        UserHelper.saveUserInfo(stale);
        Robolectric.buildActivity(MainTabActivity.class).setup();
        String name = store.user("1003").get("authorName").getAsString();
        // Passes once the cached author name equals the server's name for 1003.
        TestSupport.waitFor(() -> name.equals(UserHelper.getUserInfo().getAuthorName()));
    }

    /** Listeners on the shared location client (a field of the stand-in). */
    private static int locationListeners() {
        // Reads the private static client through reflection and counts its private `mListeners`
        // list. A client that has not been created yet counts as 0.
        Object client = ReflectionHelpers.getStaticField(LocationUtil.class, "mLocationClient");
        return client == null ? 0 : ReflectionHelpers.<List<?>>getField(client, "mListeners").size();
    }

    /** The home 本地 feed asks for location with the main screen as context and sends getLocalCity(). */
    @Test
    public void locationStoresTheCityForTheLocalFeed() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Permissions are granted after setup, so only the explicit `requestLocation` calls below
        // are made with location allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // One-element arrays let the anonymous listener write results that the test body reads.
        BDLocation[] result = new BDLocation[1];
        int[] failures = new int[1];
        LocationUtil.LocationResultListener listener = new LocationUtil.LocationResultListener() {
            @Override
            public void onLocationResult(BDLocation location) {
                result[0] = location;
            }

            @Override
            public void onLocationFailure(int errorCode) {
                failures[0]++;
            }

            @Override
            public void onLocationDenied(String[] permission, boolean never) {
            }
        };
        // A baseline count taken before the request. Comparing against it afterwards shows the
        // request removed the listener it added.
        int listeners = locationListeners();
        LocationUtil.requestLocation(activity, listener);
        TestSupport.waitFor(() -> result[0] != null);
        assertEquals(result[0].getCity(), CitySpHelper.getLocalCity());
        // the answered request leaves no listener on the shared client
        assertEquals(listeners, locationListeners());

        // an offline fix is a fix: no failure follows it
        result[0] = null;
        // The property is set only around this one request and cleared in `finally`, so later
        // requests in the same JVM see no override even if the wait fails.
        System.setProperty("stub.location.type", "" + BDLocation.TypeOffLineLocation);
        try {
            LocationUtil.requestLocation(activity, listener);
            TestSupport.waitFor(() -> result[0] != null);
        } finally {
            System.clearProperty("stub.location.type");
        }
        // Both requests went through the same listener, so zero failures covers the first fix and
        // the offline one.
        assertEquals(0, failures[0]);
    }

    @Test
    public void updateDialogIgnoreAndDownload() {
        Application app = RuntimeEnvironment.getApplication();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The dialog appears after an update check that follows startup, so the test waits for it
        // rather than asserting at once.
        TestSupport.waitFor(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("V1.3.1", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());

        // 更新: permissions granted, the service downloads the apk and starts the install once
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Allowing package installs lets the service go on to start the install intent once the
        // download finishes.
        Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        // Robolectric only records the service start. The test builds `UpdateService` from the
        // recorded intent and runs `startCommand` with flags 0 and start id 1.
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("cn.cylaro.jrqx.update", start.getAction());
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // After the service stops itself there must be exactly one install intent. The null check
        // on the next line rules out a second one.
        TestSupport.waitFor(() -> Shadows.shadowOf(service.get()).isStoppedBySelf());
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        File apk = FileHelper.getDownloadApkFile("1.3.1");
        // The downloaded file must be 32 × 1024 = 32768 bytes.
        assertEquals(32 * 1024, apk.length());

        // 忽略: the next start shows no dialog for this version
        Robolectric.buildActivity(MainTabActivity.class).setup();
        TestSupport.waitFor(() -> updateDialog() != null);
        updateDialog().findViewById(R.id.tv_ignore).performClick();
        // After ignoring, a move from 1.3.0 to 1.3.1 no longer counts as needing an update.
        assertFalse(AppSpHelper.isNeedVersionUpdate("1.3.0", "1.3.1"));
    }
}
