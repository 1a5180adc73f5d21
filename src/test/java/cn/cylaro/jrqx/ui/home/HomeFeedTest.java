package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.activity.SearchActivity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeDoorFragment;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeFragment;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeRcmdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
            assertNotNull(title, HomeScreens.findText(root.findViewById(R.id.tabLayout), title));
        }
        // 推荐: the first page of the feed (10 of the visible videos), the newest first
        MainTabHomeRcmdFragment rcmd = HomeScreens.channel(main, 1);
        TestSupport.waitFor(() -> HomeScreens.pages(rcmd) == 10);
        assertTrue(HomeScreens.shownPage(rcmd).getView().findViewById(R.id.tv_title).isShown());

        root.findViewById(R.id.iv_search).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());

        // 上门 opens the fault category page
        HomeScreens.findText(root.findViewById(R.id.tabLayout), "上门").performClick();
        TestSupport.waitFor(() -> ((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem() == 3);
        boolean door = false;
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            door |= f instanceof MainTabHomeDoorFragment && f.isVisible();
        }
        assertTrue(door);
    }
}
