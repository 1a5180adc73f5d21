/*
 * Robolectric tests walk the account-deletion flow from the account centre through two step
 * screens to the success screen against the shared test server. next() pops each
 * launch-for-result, checks its target class and request code 4132, and each next screen is built
 * from that popped intent. After success, the test feeds RESULT_OK back down the chain by hand to
 * check that every screen finishes. The logoff reason is read back from the store's feedback list,
 * and the throw-away users are removed in tearDown through MeUsers.
 */
package cn.cylaro.jrqx.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.bus.event.LogoutRefreshEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.ui.me.activity.AccountCenterActivity;
import cn.cylaro.jrqx.ui.me.activity.UnRegisterStep1Activity;
import cn.cylaro.jrqx.ui.me.activity.UnRegisterStep2Activity;
import cn.cylaro.jrqx.ui.me.activity.UnRegisterSuccessActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class UnregisterTest {

    private Store store;
    /**
     * Filled by onLogout while this instance is registered on EventBus; the full-flow test expects
     * exactly one event.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    @After
    public void tearDown() {
        MeUsers.forgetAll(store);
    }

    /** A throw-away user on the server, logged in the way the app stores it. */
    private JsonObject logInNewUser(String id) {
        return MeUsers.logIn(store, id, "注销" + id);
    }

    @Subscribe
    public void onLogout(LogoutRefreshEvent event) {
        events.add(event);
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Pops the launch, so a second call sees the next one; every step is expected to use
        // request code 4132.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        assertEquals(4132, next.requestCode);
        return next.intent;
    }

    private static void pick(ListView list, int position) {
        // getView with a null convertView makes a fresh row, and position doubles as the id passed
        // to the list's item click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Presses the positive button of the most recent dialog, which is expected to be the
        // logoff confirmation.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String lastLogoffReason(Store store) {
        // Takes the newest feedback entry; it must have type "logoff", and an empty list fails
        // with an index error.
        JsonObject note = store.feedback.get(store.feedback.size() - 1);
        assertEquals("logoff", note.get("type").getAsString());
        return note.get("content").getAsString();
    }

    /** From the account centre: 其他 with a text, confirm, success; every screen closes, logged out. */
    @Test
    public void unregisterWithOtherReasonClosesAllScreens() {
        logInNewUser("912001");
        // Registered before the flow, so the logout posted at the success screen is captured.
        EventBus.getDefault().register(this);
        AccountCenterActivity account = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        account.findViewById(R.id.tv_unregister).performClick();
        Intent step1Intent = next(account, UnRegisterStep1Activity.class);

        UnRegisterStep1Activity step1 = Robolectric.buildActivity(UnRegisterStep1Activity.class, step1Intent).setup().get();
        step1.findViewById(R.id.tv_next).performClick();
        Intent step2Intent = next(step1, UnRegisterStep2Activity.class);

        UnRegisterStep2Activity step2 = Robolectric.buildActivity(UnRegisterStep2Activity.class, step2Intent).setup().get();
        View tvNext = step2.findViewById(R.id.tv_next);
        // Position 7 is the reason with free text: it shows the text box and keeps next disabled
        // until text is typed.
        pick(step2.findViewById(R.id.listView), 7);
        assertEquals(View.VISIBLE, step2.findViewById(R.id.layout_other).getVisibility());
        assertFalse(tvNext.isEnabled());
        ((EditText) step2.findViewById(R.id.et_content)).setText("不再修车了");
        // Five characters typed give the counter "5/100".
        assertEquals("5/100", ((TextView) step2.findViewById(R.id.tv_text_num)).getText().toString());
        assertTrue(tvNext.isEnabled());
        tvNext.performClick();
        confirm();
        // The logoff request is asynchronous; peek waits without consuming, so next() can still
        // pop and check the launch.
        TestSupport.waitFor(() -> shadowOf(step2).peekNextStartedActivityForResult() != null);
        Intent successIntent = next(step2, UnRegisterSuccessActivity.class);
        assertNull(store.user("912001"));
        // The stored reason is the typed text, not the row label.
        assertEquals("不再修车了", lastLogoffReason(store));

        UnRegisterSuccessActivity success = Robolectric.buildActivity(UnRegisterSuccessActivity.class, successIntent).setup().get();
        success.findViewById(R.id.tv_next).performClick();
        assertTrue(success.isFinishing());
        assertFalse(UserHelper.isLogin());
        assertEquals(1, events.size());
        EventBus.getDefault().unregister(this);

        assertEquals(Activity.RESULT_OK, shadowOf(success).getResultCode());
        // Robolectric does not return results by itself, so each one is handed back; RESULT_OK
        // finishes each screen in turn up to the account centre.
        shadowOf(step2).receiveResult(successIntent, Activity.RESULT_OK, null);
        assertTrue(step2.isFinishing());
        shadowOf(step1).receiveResult(step2Intent, Activity.RESULT_OK, null);
        assertTrue(step1.isFinishing());
        shadowOf(account).receiveResult(step1Intent, Activity.RESULT_OK, null);
        assertTrue(account.isFinishing());
    }

    /** One reason only; a refused me/logoff keeps the screen and the choice, and a retry sends it. */
    @Test
    public void failedLogoffKeepsChosenReason() {
        JsonObject user = logInNewUser("912002");
        UnRegisterStep2Activity step2 = Robolectric.buildActivity(UnRegisterStep2Activity.class).setup().get();
        View tvNext = step2.findViewById(R.id.tv_next);
        ListView list = step2.findViewById(R.id.listView);
        assertFalse(tvNext.isEnabled());
        // Picking 2 and then 3 must leave only one reason chosen; the reason stored after the
        // retry is that single choice.
        pick(list, 2);
        pick(list, 3);
        assertTrue(tvNext.isEnabled());
        assertEquals(View.GONE, step2.findViewById(R.id.layout_other).getVisibility());

        // Without the user on the server the logoff is refused with a toast, and the screen stays
        // open with nothing started.
        store.users.remove("912002");
        tvNext.performClick();
        confirm();
        TestSupport.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step2.isFinishing());
        assertNull(shadowOf(step2).getNextStartedActivity());

        // The user is restored and the retry sends the reason still chosen from before.
        store.users.put("912002", user);
        tvNext.performClick();
        confirm();
        TestSupport.waitFor(() -> store.user("912002") == null);
        assertEquals("考虑到安全和隐私问题", lastLogoffReason(store));
    }
}
