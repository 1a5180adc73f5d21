/*
 * Exercises the messages tab of the main screen under Robolectric, with user 1001 logged in
 * against the test store. One test adds an unread letter, expects the letter badge to show a
 * count, and then taps the five entries in turn, checking the activity each one starts. Another
 * follows or unfollows recommended author 1004 and opens that author's page. The last starts
 * logged out, logs in through the SMS code flow as another user, and expects the tab's follow
 * buttons to reflect that user's follows. State is set and checked through the store's maps, while
 * the UI is polled with TestSupport.waitFor.
 */
package cn.cylaro.jrqx.ui.msg;

import static cn.cylaro.jrqx.ui.msg.MsgScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.me.activity.LoginActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFansListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFollowListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFriendsListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyPraiseListActivity;
import cn.cylaro.jrqx.ui.msg.activity.PrivateLetterActivity;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/**
 * The messages tab of the main screen: red dots, the five entries, recommended authors.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTabTest {
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
        MsgScreens.logIn(store, "1001");
    }

    @Test
    public void redDotsAndTheFiveEntries() {
        // an unread letter for the user
        JsonObject letter = new JsonObject();
        letter.addProperty("from", "1005");
        letter.addProperty("to", "1001");
        letter.addProperty("content", "在吗");
        letter.addProperty("time", System.currentTimeMillis());
        // read set to 0 marks the letter unread, which is what the badge on the letters entry
        // counts.
        letter.addProperty("read", 0);
        synchronized (store) {
            store.letters.add(letter);
        }
        MainTabActivity main = MsgScreens.openMsgTab();
        View tab = MsgScreens.msgTab(main).getView();
        TextView letters = tab.findViewById(R.id.view_point_msg);
        // The unread count arrives asynchronously, so the test waits for the badge to become
        // visible before reading its text.
        TestSupport.waitFor(() -> letters.getVisibility() == View.VISIBLE);
        assertNotEquals("0", letters.getText().toString());

        // entries and screens are parallel arrays: index i pairs an entry view with the activity
        // its tap must start; for example, index 2 pairs the letters entry with
        // PrivateLetterActivity.
        int[] entries = {R.id.tv_praise, R.id.tv_fans, R.id.tv_msg, R.id.tv_friends, R.id.tv_follow};
        Class<?>[] screens = {MyPraiseListActivity.class, MyFansListActivity.class, PrivateLetterActivity.class,
                MyFriendsListActivity.class, MyFollowListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), MsgScreens.tapEntry(main, entries[i]).getComponent().getClassName());
        }
    }

    @Test
    public void recommendedAuthorsFollowAndOpen() {
        MainTabActivity main = MsgScreens.openMsgTab();
        RecyclerView list = MsgScreens.msgTab(main).getView().findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(list, "赵师傅") != null);

        // The seed data does not fix the starting state, so the test records it and expects one
        // tap to invert both the button and the presence of store key 1001>1004.
        boolean followed = store.follows.containsKey("1001>1004");
        View follow = row(list, "赵师傅").findViewById(R.id.tv_follow);
        assertEquals(followed, follow.isSelected());
        follow.performClick();
        // Polls for the inverted selection, which appears only after the follow request returns.
        TestSupport.waitFor(() -> row(list, "赵师傅").findViewById(R.id.tv_follow).isSelected() != followed);
        assertEquals(!followed, store.follows.containsKey("1001>1004"));

        row(list, "赵师傅").performClick();
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1004", author.getStringExtra("authorId"));
    }

    @Test
    public void loginFromTheTabShowsTheUsersFollowState() {
        // Clearing the cached user and saving an empty token leaves the app logged out before the
        // main screen is built.
        UserHelper.clearUserInfo();
        AppSpHelper.saveToken("");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        RecyclerView list = MsgScreens.msgTab(main).getView().findViewById(R.id.recyclerView);
        // Recommended authors still load while logged out, with this author's follow button
        // unselected.
        TestSupport.waitFor(() -> row(list, "张师傅") != null);
        assertFalse(row(list, "张师傅").findViewById(R.id.tv_follow).isSelected());

        // 王小车 (13800000003) follows 张师傅
        main.findViewById(R.id.rb_main_msg).performClick();
        // While logged out, the messages tab button starts the login screen instead of switching
        // tabs.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000003");
        login.findViewById(R.id.tv_get_verify_code).performClick();
        // The test server keeps the code it issued for the phone number; the test reads it back
        // and types it in.
        TestSupport.waitFor(() -> store.smsCode("13800000003") != null);
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(store.smsCode("13800000003"));
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.bt_submit).performClick();
        // The login activity finishing marks a completed login.
        TestSupport.waitFor(login::isFinishing);

        // Runs 300 ms of posted main-looper work so that the main screen reacts to the login; it
        // is then expected to sit on pager page 2, the messages tab.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // The list reloads for the new user, whose existing follow of this author turns the button
        // selected.
        TestSupport.waitFor(() -> row(list, "张师傅").findViewById(R.id.tv_follow).isSelected());
    }
}
