/*
 * Robolectric tests of code login against the SMS codes the test store issues. One test starts
 * from the me tab, which opens LoginActivity while no one is logged in, and ends with the main
 * screen on page 3. The other covers the phone, code and agreement checks, the 60-second
 * countdown, a wrong code and the privacy link. setUp clears the cached user so each test starts
 * logged out.
 */
package cn.cylaro.jrqx.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.http.WebUrlConfig;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.me.activity.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Eleven digits; the seven-digit number in the second test fails the check.
     */
    private static final String PHONE = "13912340012";
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
        UserHelper.clearUserInfo();
    }

    @After
    public void tearDown() {
        MeUsers.forgetAll(store);
    }

    /** The me tab asks for login; after a code login the main screen goes on to the me tab. */
    @Test
    public void codeLoginFromMeTabThenOpensMeTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.rb_main_me).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        EditText phone = login.findViewById(R.id.et_mobile);
        TextView getCode = login.findViewById(R.id.tv_get_verify_code);
        phone.setText(PHONE);
        getCode.performClick();
        // The code must be issued and both the phone field and the button disabled for the
        // countdown.
        TestSupport.waitFor(() -> store.smsCode(PHONE) != null && !getCode.isEnabled() && !phone.isEnabled());
        // The countdown's first tick shows 59 seconds.
        assertEquals("(59)秒后重新获取", getCode.getText().toString());

        ((EditText) login.findViewById(R.id.et_verify_code)).setText(store.smsCode(PHONE));
        // The agreement must be ticked before submit is accepted.
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.bt_submit).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertTrue(UserHelper.isLogin());
        // The user created by this login is handed to MeUsers, which tearDown also uses.
        MeUsers.remember(UserHelper.getUserId());
        assertEquals(PHONE, store.user(UserHelper.getUserId()).get("phone").getAsString());

        // Idling 300 ms lets the main screen move on to page 3, the me tab, after login.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Phone, code and agreement checks, the countdown's end, a wrong code, and the terms pages. */
    @Test
    public void checksCountdownAndTerms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_mobile);
        EditText code = login.findViewById(R.id.et_verify_code);
        TextView getCode = login.findViewById(R.id.tv_get_verify_code);

        phone.setText("1391234");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        code.setText("123456");
        // Submit stays disabled while the phone is invalid, even with a code typed.
        assertFalse(login.findViewById(R.id.bt_submit).isEnabled());

        phone.setText(PHONE);
        assertTrue(login.findViewById(R.id.bt_submit).isEnabled());
        login.findViewById(R.id.bt_submit).performClick();
        // A valid phone enables submit, but without the agreement it is refused with a toast.
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());

        getCode.performClick();
        TestSupport.waitFor(() -> !phone.isEnabled());
        // Running the clock 60 s ends the countdown and restores the label and both enabled
        // states.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled() && phone.isEnabled());

        // Picks a code sure to differ from the one issued: 111111 if the issued one is 000000,
        // otherwise 000000.
        code.setText(store.smsCode(PHONE).equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.bt_submit).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserHelper.isLogin());

        login.findViewById(R.id.tv_user_private).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));
        assertEquals(WebUrlConfig.PRIVACY_POLICY, web.getStringExtra("url"));
        // The default passed is true, so false here means the extra was set to false.
        assertFalse(web.getBooleanExtra("showShare", true));
    }
}
