/*
 * Robolectric tests of the author home screen, run against the in-memory test server in `Store`.
 * `setUp` saves user 1005's profile and a token, so each test starts logged in unless it clears
 * the user info. The first test opens author 1002's page and waits for the profile to load. It
 * then checks the header, the two tab titles and the row counts, flips the follow state and checks
 * that the store flipped with it, and confirms that the message button starts the chat screen with
 * the author extras. The second test logs out and checks that both buttons lead to login and leave
 * the follows unchanged.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.me.activity.LoginActivity;
import cn.cylaro.jrqx.ui.msg.activity.ChatDetailActivity;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.widget.FollowButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class AuthorHomeTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
        // The store's JSON for user 1005 is converted into a `UserInfoEntity` and saved; together
        // with the token on the next line, this makes the app treat the tests as logged in.
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user("1005").toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken("1005"));
    }

    /**
     * Throws `ClassCastException` if the id does not belong to a `TextView`.
     */
    private static String text(AuthorHomeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Selecting the page first lets the pager set that page up before its list is read. The cast
     * means this helper only works while the pager uses a `FragmentStatePagerAdapter`.
     */
    private static int rows(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        RecyclerView list = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(page).requireView().findViewById(R.id.recyclerView);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void authorPageShowsInfoWorksAndLikesThenFollowsAndOpensChat() {
        // `authorId` picks whose page loads. The `authorName` string is later expected both on the
        // header and in the chat intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorHomeActivity.class)
                .putExtra("authorId", "1002").putExtra("authorName", "李工");
        AuthorHomeActivity activity = Robolectric.buildActivity(AuthorHomeActivity.class, intent).setup().get();
        // The name is filled in only after the profile request returns, so the test waits for it
        // before checking the other fields.
        TestSupport.waitFor(() -> text(activity, R.id.tv_user_name).equals("李工"));

        assertEquals("汽修号：ligong", text(activity, R.id.tv_user_qxhao));
        assertEquals("上海市", text(activity, R.id.tv_city));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Only the prefixes are checked, because the counts inside the brackets depend on the seed
        // data.
        assertTrue(pager.getAdapter().getPageTitle(0).toString().startsWith("作品("));
        assertTrue(pager.getAdapter().getPageTitle(1).toString().startsWith("赞过("));
        // Lower bounds of four works and one like keep the test passing if the seed data grows.
        TestSupport.waitFor(() -> rows(pager, 0) >= 4);
        TestSupport.waitFor(() -> rows(pager, 1) >= 1);

        // Follow keys in the store read "follower>followee". Reading the current state first keeps
        // the test valid whichever way the seed data starts.
        boolean followed = store.follows.containsKey("1005>1002");
        FollowButton follow = activity.findViewById(R.id.tv_follow);
        assertEquals(followed, follow.isSelected());
        follow.performClick();
        // The button flips only after the server replies, so the test waits for that change before
        // checking the store.
        TestSupport.waitFor(() -> follow.isSelected() != followed);
        assertEquals(!followed, store.follows.containsKey("1005>1002"));

        activity.findViewById(R.id.tv_send_msg).performClick();
        // `getNextStartedActivity` takes the most recent intent this activity started.
        Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("authorId"));
        assertEquals("李工", chat.getStringExtra("authorName"));
    }

    @Test
    public void loggedOutFollowAndMessageAskForLoginFirst() {
        // Only the user info is cleared; the token saved in `setUp` stays.
        UserHelper.clearUserInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorHomeActivity.class).putExtra("authorId", "1004");
        AuthorHomeActivity activity = Robolectric.buildActivity(AuthorHomeActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> text(activity, R.id.tv_user_name).equals("赵师傅"));
        // Taken before the clicks, so the last assertion shows that no follow was added or
        // removed.
        int follows = store.follows.size();

        activity.findViewById(R.id.tv_follow).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_send_msg).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(follows, store.follows.size());
    }
}
