/*
 * Robolectric test that signs in through each third-party platform of the login panel against the
 * shared test server. showPanel puts a GridView with LoginDialogAdapter into a Dialog and sets an
 * OnLoginItemClickListener whose success callback increments a counter. Each loop pass clears the
 * stored user, taps one grid position, waits for the counter to rise, then checks the saved user
 * both in the app and in the store. Users the server creates during login are recorded with
 * MeUsers.remember, so tearDown removes them.
 */
package cn.cylaro.jrqx.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.widget.share.adapter.LoginDialogAdapter;
import cn.cylaro.jrqx.widget.share.listener.OnLoginItemClickListener;
import cn.cylaro.jrqx.widget.share.listener.OnLoginResultListener;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * The third-party login panel is a library part nothing in the app opens: the test builds the
 * dialog as its adapter and item listener expect (a grid of LoginDialogAdapter in a Dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    private Store store;
    /**
     * Counts login successes across every panel in the test; the final check expects 3, one for
     * each platform.
     */
    private int successes;

    @Before
    public void setUp() {
        store = TestSupport.server();
        // Start logged out, so isLogin after a tap can only come from that tap.
        UserHelper.clearUserInfo();
    }

    @After
    public void tearDown() {
        MeUsers.forgetAll(store);
    }

    private Dialog showPanel(Activity activity, GridView grid) {
        Dialog dialog = new Dialog(activity);
        grid.setAdapter(new LoginDialogAdapter());
        // The listener is given the dialog, which it is expected to dismiss as soon as an item is
        // tapped.
        grid.setOnItemClickListener(new OnLoginItemClickListener(activity, dialog, new OnLoginResultListener() {
            @Override
            protected void onLoginSuccess() {
                successes++;
            }
        }));
        dialog.setContentView(grid);
        dialog.show();
        return dialog;
    }

    /** WeChat, QQ and Weibo each sign in through the share stand-in and save the user. */
    @Test
    public void eachPlatformSignsInAndSavesUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] platforms = {"Wechat", "QQ", "SinaWeibo"};
        String[] openTypes = {"wechat", "qq", "sina"};
        // Positions 1 to 3 map to array index position - 1; for example position 2 gives platform
        // "QQ" and open type "qq", so the expected oauthUid is "qq:QQ-user-1".
        for (int position = 1; position <= 3; position++) {
            UserHelper.clearUserInfo();
            GridView grid = new GridView(activity);
            Dialog dialog = showPanel(activity, grid);
            // Copied into a local so the waitFor lambda can compare against it.
            int before = successes;
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            assertFalse(dialog.isShowing());
            TestSupport.waitFor(() -> successes == before + 1);

            assertTrue(UserHelper.isLogin());
            // This user was created by the server during the login, so it is recorded here for
            // removal in tearDown.
            MeUsers.remember(UserHelper.getUserId());
            JsonObject user = store.user(UserHelper.getUserId());
            assertNotNull(user);
            String platform = platforms[position - 1];
            assertEquals(openTypes[position - 1] + ":" + platform + "-user-1", user.get("oauthUid").getAsString());
            assertEquals(platform + "用户", UserHelper.getUserInfo().getAuthorName());
        }

        GridView grid = new GridView(activity);
        Dialog dialog = showPanel(activity, grid);
        // Position 0 also closes the dialog, but the count must stay at 3, so no login succeeds
        // from it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals(3, successes);
    }
}
