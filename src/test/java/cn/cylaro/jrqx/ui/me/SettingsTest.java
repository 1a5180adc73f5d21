/*
 * Robolectric tests drive the settings and permission screens against the shared test server from
 * TestSupport.server(), logging in a throw-away user through MeUsers where one is needed and
 * removing it again in tearDown. Each test clicks views, presses alert buttons and then idles the
 * main looper, and uses TestSupport.waitFor wherever a result arrives asynchronously from the
 * server. One test follows the drawer into settings and checks cache clearing, the version check,
 * young mode, the agreement link and logging out. The others check the tap-speed debug toggle, the
 * rollback of the recommendation switch, and the permission rows.
 */
package cn.cylaro.jrqx.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.bus.event.LogoutRefreshEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.http.ServerConfig;
import cn.cylaro.jrqx.http.WebUrlConfig;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.me.activity.PermissionSettingsActivity;
import cn.cylaro.jrqx.ui.me.activity.SettingsActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Server fixture, fetched again in setUp for every test; tearDown hands it to
     * MeUsers.forgetAll.
     */
    private Store store;
    /**
     * Filled by onLogout only while this instance is registered on the default EventBus, so the
     * drawer test can assert that exactly one logout event was posted.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    @After
    public void tearDown() {
        // Removes the users MeUsers recorded, with their videos, relation keys and history, so
        // other test classes still find only the seed data.
        MeUsers.forgetAll(store);
    }

    private void logInNewUser(String id) {
        MeUsers.logIn(store, id, "设置" + id);
    }

    /**
     * EventBus delivers to this method only between register and unregister, which the drawer test
     * wraps tightly around the logout press.
     */
    @Subscribe
    public void onLogout(LogoutRefreshEvent event) {
        events.add(event);
    }

    private static AlertDialog latestAlert() {
        // Casts whatever dialog Robolectric saw last, so this only works while that dialog is the
        // androidx AlertDialog the screen just showed.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the latest alert; its click is delivered through the main looper. */
    private static void press(int button) {
        latestAlert().getButton(button).performClick();
        // Without this idle the button's listener has not run yet, and the next assertion would
        // read the old view or preference state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        // Fails with a ClassCastException if the id is not a TextView, or with a
        // NullPointerException if the view is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the drawer: cache size and clearing, version check, young mode, agreement, log out. */
    @Test
    public void settingsFromDrawerThenLogOut() throws IOException {
        // The login is needed for the final step, which asserts that UserHelper.isLogin turns
        // false.
        logInNewUser("912101");
        // Writes 4096 bytes into the app cache dir, so the size label starts above 0KB and
        // clearing has a real file to delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tv_settings).performClick();
        // The started intent is popped from the shadow and reused to build SettingsActivity, so
        // any extras it carries reach the screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        assertEquals("V1.3.0", text(settings, R.id.tv_version));
        // The update label is set only after an asynchronous version check against the test
        // server, so the test polls instead of asserting at once.
        TestSupport.waitFor(() -> text(settings, R.id.tv_update).equals("版本该升级啦！"));

        assertNotEquals("0KB", text(settings, R.id.tv_size));
        settings.findViewById(R.id.layout_clear).performClick();
        // Clearing happens only after the confirmation's positive button; the label and the file
        // are checked after the looper has run.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0KB", text(settings, R.id.tv_size));
        assertFalse(cached.exists());

        ((CompoundButton) settings.findViewById(R.id.youngSwitcher)).setChecked(true);
        // setChecked fires the switch listener synchronously, so the preference and the toast can
        // be checked straight away.
        assertTrue(AppSpHelper.isYoungModeChecked());
        assertEquals("青少年模式已开启", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.tv_agreement).performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebUrlConfig.USER_AGREEMENT, web.getStringExtra("url"));
        assertEquals("用户协议", web.getStringExtra("title"));

        // Registered only for the logout step, so no event from earlier steps can be counted.
        EventBus.getDefault().register(this);
        settings.findViewById(R.id.tv_unlogin).performClick();
        assertEquals("确认退出吗？", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        EventBus.getDefault().unregister(this);
        assertFalse(UserHelper.isLogin());
        assertTrue(settings.isFinishing());
        // One event shows the confirmed logout posted LogoutRefreshEvent exactly once.
        assertEquals(1, events.size());
    }

    /** Five quick taps on the version row toggle debug mode; slower taps do not. */
    @Test
    public void fiveQuickTapsToggleDebug() {
        // ServerConfig.DEBUG is static and outlives the test; the starting value is saved so the
        // checks hold either way, and the third round of taps restores it.
        boolean debug = ServerConfig.DEBUG;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.layout_version).performClick();
            // 200 ms between taps spreads five taps over 800 ms, which is expected not to count as
            // quick.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        assertEquals(debug, ServerConfig.DEBUG);
        // With no idling, all five taps share one clock instant and should toggle debug mode.
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.layout_version).performClick();
        }
        assertEquals(!debug, ServerConfig.DEBUG);
        // The debug info text starts with the server-address label exactly when debug mode is on.
        assertEquals(!debug, text(settings, R.id.tv_debug_info).startsWith("服务器地址:"));
        for (int i = 0; i < 5; i++) {
            settings.findViewById(R.id.layout_version).performClick();
        }
        assertEquals(debug, ServerConfig.DEBUG);
    }

    /** Turning recommendation off asks first; cancel and a refused request roll the switch back. */
    @Test
    public void personalRecommendSwitchRollsBack() {
        // A logged-in user is needed because switching sends the user's recommendStatus to the
        // server.
        logInNewUser("912102");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CompoundButton switcher = settings.findViewById(R.id.personalSwitcher);
        assertTrue(switcher.isChecked());

        // Unchecking opens a confirmation instead of applying at once; the negative button must
        // put the switch back on.
        switcher.setChecked(false);
        assertEquals("确定要关闭个性化推荐吗？", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(switcher.isChecked());

        switcher.setChecked(false);
        press(DialogInterface.BUTTON_POSITIVE);
        // Server round trip: the preference goes false and the store's recommendStatus becomes 0.
        TestSupport.waitFor(() -> !AppSpHelper.isPersonalRcmdChecked());
        assertEquals(0, store.user("912102").get("recommendStatus").getAsInt());
        assertFalse(switcher.isChecked());

        // With the user gone from the store the server refuses the request, so turning the switch
        // back on must roll it back to off and leave the preference off; the user is put back so
        // the last step and tearDown find it.
        JsonObject user = store.users.remove("912102");
        switcher.setChecked(true);
        TestSupport.waitFor(() -> !switcher.isChecked());
        assertFalse(AppSpHelper.isPersonalRcmdChecked());
        store.users.put("912102", user);

        switcher.setChecked(true);
        TestSupport.waitFor(AppSpHelper::isPersonalRcmdChecked);
        assertEquals(1, store.user("912102").get("recommendStatus").getAsInt());
    }

    /** Six rows: a missing permission is requested, a granted one or a permanent denial opens app settings. */
    @Test
    public void permissionRows() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_permission).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PermissionSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Granted before the screen is built, so only the camera row reads granted; the other five
        // rows start out ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionSettingsActivity perms = Robolectric.buildActivity(PermissionSettingsActivity.class, intent).setup().get();

        int[] rows = {R.id.tv_storage_read, R.id.tv_storage_write, R.id.tv_audio, R.id.tv_location_coarse, R.id.tv_location_fine};
        for (int row : rows) {
            assertEquals("未授权", text(perms, row));
        }
        assertEquals("已授权", text(perms, R.id.tv_camera));
        perms.findViewById(R.id.layout_camera).performClick();
        // Tapping an already granted row opens the system app-details page instead of asking
        // again.
        assertAppSettings(shadowOf(perms).getNextStartedActivity());

        perms.findViewById(R.id.layout_audio).performClick();
        // Robolectric records the request instead of showing a system prompt, so the test feeds
        // the answer in by calling onRequestPermissionsResult with request code 101 itself.
        String[] asked = shadowOf(perms).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        perms.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("已授权", text(perms, R.id.tv_audio));

        perms.findViewById(R.id.layout_location_fine).performClick();
        // A denied fine-location answer must leave the row ungranted and open app settings as
        // well.
        perms.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未授权", text(perms, R.id.tv_location_fine));
        assertAppSettings(shadowOf(perms).getNextStartedActivity());
    }

    private static void assertAppSettings(Intent intent) {
        // Checks the action and that the data URI is "package:" plus this app's package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), intent.getData().toString());
    }
}
