/*
 * Robolectric tests of the home tab of `MainTabActivity`. The `HomeScreens` helpers reach the
 * channel fragments, and the test store is used to work out what each feed should hold. The tests
 * pass 1, 2 and 3 to `HomeScreens.channel` for the recommend, local and follow channels, matching
 * their order in the tab strip. They cover: the channel titles, the first feed page of ten and the
 * search and door tabs; the recommend channel keeping its page after tab switches; the local
 * channel following a located city; the follow channel asking for login before loading; and a
 * splash ad video that is shown first and can be skipped.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.cache.sp.CitySpHelper;
import cn.cylaro.jrqx.ui.app.activity.CommonWebViewActivity;
import cn.cylaro.jrqx.ui.me.activity.LoginActivity;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.activity.SearchActivity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeDoorFragment;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeFragment;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeRcmdFragment;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    @Test
    public void homeTabShowsChannelsFeedAndSearch() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainTabHomeFragment home = HomeScreens.home(main);
        View root = home.getView();
        for (String title : new String[]{"推荐", "本地", "关注", "上门"}) {
            // The title doubles as the assertion message, so a failure names the channel that is
            // absent.
            assertNotNull(title, HomeScreens.findText(root.findViewById(R.id.tabLayout), title));
        }
        // 推荐: the first page of the feed (10 of the visible videos), the newest first
        MainTabHomeRcmdFragment rcmd = HomeScreens.channel(main, 1);
        // Exactly ten pages means the first page of the feed has loaded.
        TestSupport.waitFor(() -> HomeScreens.pages(rcmd) == 10);
        // `isShown` is true only if the view and all its ancestors are visible, so this checks
        // that the first page is on screen.
        assertTrue(HomeScreens.shownPage(rcmd).getView().findViewById(R.id.tv_title).isShown());

        root.findViewById(R.id.iv_search).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

        // 上门 opens the fault category page
        HomeScreens.findText(root.findViewById(R.id.tabLayout), "上门").performClick();
        // The tab click moves the pager asynchronously; index 3 is the fourth tab.
        TestSupport.waitFor(() -> ((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem() == 3);
        boolean door = false;
        // The door page is a child of the home fragment, so it is found through the child fragment
        // manager; `isVisible` leaves out instances that are added but hidden.
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            door |= f instanceof MainTabHomeDoorFragment && f.isVisible();
        }
        assertTrue(door);
    }

    @Test
    public void recommendChannelKeepsItsPageAfterVisitingTheOthers() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View strip = HomeScreens.home(main).getView().findViewById(R.id.tabLayout);
        MainTabHomeRcmdFragment rcmd = HomeScreens.channel(main, 1);
        TestSupport.waitFor(() -> HomeScreens.pages(rcmd) == 10);
        // The loop ends back on the recommend tab, and idling after each click lets every switch
        // finish before the next one starts.
        for (String title : new String[]{"本地", "关注", "推荐"}) {
            HomeScreens.findText(strip, title).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        TextView shown = HomeScreens.shownPage(rcmd).getView().findViewById(R.id.tv_title);
        assertTrue(shown.isShown());
        String id = HomeScreens.videoIds(rcmd).get(0);
        // The shown title must match the first video in the channel's list, so visiting the other
        // tabs did not move the feed.
        assertEquals(store.videos.get(id).get("title").getAsString(), shown.getText().toString());
    }

    @Test
    public void localChannelFollowsTheLocatedCity() {
        // The assertions below expect this same city to be saved, so in this test setup the
        // located city comes from this property.
        System.setProperty("stub.location.city", "北京市");
        // Granting both location permissions lets the lookup run without a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // `App.lastLocationTime` is a static field, so it is set explicitly rather than left at
        // whatever earlier code stored.
        App.lastLocationTime = 0;
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        HomeScreens.findText(HomeScreens.home(main).getView().findViewById(R.id.tabLayout), "本地").performClick();
        // Advancing the main looper by 1.1 seconds runs delayed work that is queued on it.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("北京市", CitySpHelper.getLocalCity());

        // next start: the 本地 feed holds the videos of that city
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        HomeScreens.findText(HomeScreens.home(main).getView().findViewById(R.id.tabLayout), "本地").performClick();
        MainTabHomeRcmdFragment local = HomeScreens.channel(main, 2);
        Set<String> expected = new HashSet<>();
        for (JsonObject v : store.videos.values()) {
            // Visible videos are those with status 1; only the ones in this city are expected.
            if ("北京市".equals(v.get("cityName").getAsString()) && v.get("status").getAsInt() == 1) {
                expected.add(v.get("id").getAsString());
            }
        }
        // A page holds at most ten videos, for example three matching videos give 3 and
        // twenty-five give 10.
        TestSupport.waitFor(() -> HomeScreens.pages(local) == Math.min(10, expected.size()));
        // Only membership is checked, not order.
        for (String id : HomeScreens.videoIds(local)) {
            assertTrue(id, expected.contains(id));
        }
    }

    @Test
    public void followChannelAsksForLoginThenLoads() {
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = screen.get();
        HomeScreens.findText(HomeScreens.home(main).getView().findViewById(R.id.tabLayout), "关注").performClick();
        MainTabHomeRcmdFragment follow = HomeScreens.channel(main, 3);
        // Kept so the same login panel can be checked again after resume.
        View login = follow.getView().findViewById(R.id.layout_login);
        TestSupport.waitFor(login::isShown);
        assertEquals(0, HomeScreens.pages(follow));

        follow.getView().findViewById(R.id.tv_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        HomeScreens.logInFromLoginScreen(store, "1003");
        // a look at the news tab and back before the list has come resumes the channel again
        main.findViewById(R.id.rb_main_news).performClick();
        main.findViewById(R.id.rb_main_home).performClick();
        // Counts the visible videos whose author user 1003 follows, using store keys of the form
        // "1003>authorId".
        int followed = 0;
        for (JsonObject v : store.videos.values()) {
            if (store.follows.containsKey("1003>" + v.get("authorId").getAsString()) && v.get("status").getAsInt() == 1) {
                followed++;
            }
        }
        int expected = Math.min(10, followed);
        // Reaching the expected count, then sleeping and idling before asserting it again, shows
        // that a late second load did not add pages twice.
        TestSupport.waitFor(() -> HomeScreens.pages(follow) == expected);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, HomeScreens.pages(follow));
        // Pause and resume run the resume path again; now that the user is logged in, the login
        // panel must stay hidden.
        screen.pause().resume();
        assertFalse(login.isShown());
    }

    @Test
    public void splashAdVideoComesFirstWithSkipAndDetail() {
        // The ad entry sets `jumpAdVideo` to 1 and plays a local video URL.
        String ad = "{\"id\":\"900\",\"title\":\"夏季空调检测特惠\",\"url\":\"https://ad.example/900\",\"jumpAdVideo\":1,"
                + "\"videoInfo\":{\"videoUrl\":\"http://localhost/media/video.mp4\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("jumpData", ad);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        MainTabHomeRcmdFragment rcmd = HomeScreens.channel(main, 1);
        View root = rcmd.getView();
        // Eleven pages are the ad plus the first feed page of ten.
        TestSupport.waitFor(() -> HomeScreens.pages(rcmd) == 11);
        assertEquals("900", HomeScreens.videoIds(rcmd).get(0));
        // While the ad is up, paging is locked and the search icon is hidden.
        assertFalse(HomeScreens.pager(rcmd).isUserInputEnabled());
        assertFalse(HomeScreens.home(main).getView().findViewById(R.id.iv_search).isShown());

        root.findViewById(R.id.tv_jump_detail).performClick();
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web screen receives the ad entry's own `url` field.
        assertEquals("https://ad.example/900", web.getStringExtra("url"));

        // the ad page's own link opens the ad page too
        TextView link = HomeScreens.shownPage(rcmd).getView().findViewById(R.id.tv_location);
        assertEquals("点击前往详情页>>", link.getText().toString());
        link.performClick();
        assertEquals("https://ad.example/900", Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // Idling after the skip runs the removal of the ad before the checks below.
        root.findViewById(R.id.tv_skip).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Skipping the ad restores the plain ten-page feed, paging, and the search icon, and hides
        // the skip button.
        assertEquals(10, HomeScreens.pages(rcmd));
        assertTrue(HomeScreens.pager(rcmd).isUserInputEnabled());
        assertFalse(root.findViewById(R.id.tv_skip).isShown());
        assertTrue(HomeScreens.home(main).getView().findViewById(R.id.iv_search).isShown());
        // the page now shown is the first video of the feed, not the ad
        assertEquals(HomeScreens.videoIds(rcmd).get(0), HomeScreens.shownId(rcmd));
        assertFalse("900".equals(HomeScreens.shownId(rcmd)));
    }
}
