/*
 * Drives the fans, friends and follows screens under Robolectric against the test server's store,
 * starting from a fan, user 1003, who follows the logged-in user 1005 without being followed back.
 * setUp logs in as 1005 and edits the store's follows map, whose keys read follower>followee. The
 * single test follows the fan back from the fans list, checks that the store gains the reverse
 * key, and then opens the friends and follows lists from the same main screen to find the fan in
 * each. Rows are found by their shown name through MsgScreens.row and polled with
 * TestSupport.waitFor, because the lists fill asynchronously.
 */
package cn.cylaro.jrqx.ui.msg;

import static cn.cylaro.jrqx.ui.msg.MsgScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFansListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFollowListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFriendsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * Fans (with follow-back), friends and follows, reached from the messages tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FansFriendsFollowTest {
    /**
     * Store behind the test server; the test edits and reads its maps directly to set up state and
     * check what the app sent.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
        MsgScreens.logIn(store, "1005");
        // 1003 follows 1005; 1005 does not follow back yet
        synchronized (store) {
            store.follows.put("1003>1005", System.currentTimeMillis());
            store.follows.remove("1005>1003");
        }
    }

    @Test
    public void followBackAFanMakesAFriendAndAFollow() {
        MainTabActivity main = MsgScreens.openMsgTab();
        MyFansListActivity fans = Robolectric.buildActivity(MyFansListActivity.class, MsgScreens.tapEntry(main, R.id.tv_fans)).setup().get();
        RecyclerView fanList = fans.findViewById(R.id.recyclerView);
        // The fans list loads asynchronously and row returns null until an item showing the fan's
        // name is laid out, so the test polls before touching it.
        TestSupport.waitFor(() -> row(fanList, "王小车") != null);
        View followBack = row(fanList, "王小车").findViewById(R.id.tv_follow);
        assertEquals(View.VISIBLE, followBack.getVisibility());
        // An unselected button means 1005 does not follow 1003 yet, matching the key removed in
        // setUp.
        assertTrue(!followBack.isSelected());

        followBack.performClick();
        // The selection flips only once the follow request completes, so the store check comes
        // after this wait; the row is looked up again because the list may have rebound its views.
        TestSupport.waitFor(() -> row(fanList, "王小车").findViewById(R.id.tv_follow).isSelected());
        assertTrue(store.follows.containsKey("1005>1003"));

        // A click on the row itself, not on its button, opens the fan's author page with id 1003.
        row(fanList, "王小车").performClick();
        Intent author = shadowOf(fans).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1003", author.getStringExtra("authorId"));

        // now a friend, without a follow button
        MyFriendsListActivity friends = Robolectric.buildActivity(MyFriendsListActivity.class, MsgScreens.tapEntry(main, R.id.tv_friends)).setup().get();
        RecyclerView friendList = friends.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(friendList, "王小车") != null);
        // After the follow-back the fan is a friend; the follow view keeps its space but is
        // hidden, INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(friendList, "王小车").findViewById(R.id.tv_follow).getVisibility());

        // and followed, with the author's recent videos
        MyFollowListActivity follows = Robolectric.buildActivity(MyFollowListActivity.class, MsgScreens.tapEntry(main, R.id.tv_follow)).setup().get();
        RecyclerView followList = follows.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> row(followList, "王小车") != null);
        // In the follows list it is the avatar, not the row, that is tapped to open the author
        // page.
        row(followList, "王小车").findViewById(R.id.iv_author_head).performClick();
        Intent followed = shadowOf(follows).getNextStartedActivity();
        assertNotNull(followed);
        assertEquals("1003", followed.getStringExtra("authorId"));
    }
}
