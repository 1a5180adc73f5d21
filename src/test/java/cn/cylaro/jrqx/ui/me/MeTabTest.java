/*
 * Robolectric tests of the me tab inside MainTabActivity: its header and entries, and the works,
 * liked and collected grids under paging, events and the activity lifecycle. logInUserWithVideos
 * seeds the store with a user and linked records, then saves the local user and token. openMeTab
 * selects the tab and keeps the MainTabMeFragment in the field me, which text, grid and count read
 * from. setUp routes RxJava's io scheduler to the trampoline and tearDown resets the plugins.
 * count gives -1 while a grid or its adapter is missing, so waitForCount can poll across pager
 * rebuilds.
 */
package cn.cylaro.jrqx.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.CollectEvent;
import cn.cylaro.jrqx.bus.event.LoginRefreshEvent;
import cn.cylaro.jrqx.bus.event.LogoutRefreshEvent;
import cn.cylaro.jrqx.bus.event.PraiseEvent;
import cn.cylaro.jrqx.bus.event.VideoDeleteEvent;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoPagerActivity;
import cn.cylaro.jrqx.ui.me.activity.AccountCenterActivity;
import cn.cylaro.jrqx.ui.me.fragment.MainTabMeFragment;
import cn.cylaro.jrqx.ui.me.fragment.MyCollectVideoListFragment;
import cn.cylaro.jrqx.ui.me.fragment.MyPraiseVideoListFragment;
import cn.cylaro.jrqx.ui.me.fragment.MyVideoListFragment;
import cn.cylaro.jrqx.ui.msg.activity.MyFansListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyFollowListActivity;
import cn.cylaro.jrqx.ui.msg.activity.MyPraiseListActivity;
import cn.cylaro.jrqx.util.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private Store store;
    /**
     * Set by openMeTab; helpers that read it must run after that.
     */
    private MainTabMeFragment me;

    /**
     * Requests run on the calling thread here, so each answer is queued on the main looper before
     * the call returns: the me tab rebuilds its pager on every me/getUserInfo answer (create,
     * resume and tab selection), and idling the looper lets all of them land before the grids are
     * used.
     */
    @Before
    public void setUp() {
        store = TestSupport.server();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // reset also removes the error handler set in answerAfterLeavingIsDropped.
        RxJavaPlugins.reset();
        MeUsers.forgetAll(store);
    }

    /** A user with 22 published videos, one liked, one collected, one follow, one fan and one praise. */
    private void logInUserWithVideos(String id) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("authorName", "我的" + id);
        u.addProperty("qxhao", "me" + id);
        store.users.put(id, u);
        MeUsers.remember(id);
        for (int i = 0; i < 22; i++) {
            // Each new video is a deep copy of video 1, so changing its fields leaves the original
            // alone.
            JsonObject v = store.videos.get("1").deepCopy();
            v.addProperty("id", id + "v" + i);
            v.addProperty("authorId", id);
            // The publish time grows with i, so newest first puts v21 at position 0 and v20 at
            // position 1.
            v.addProperty("publishTime", String.format("2024-06-%02d 10:00", i + 1));
            store.videos.put(id + "v" + i, v);
        }
        long t = System.currentTimeMillis();
        // Keys join two ids with '>'; the header expects one follow, one fan and one praise from
        // these records.
        store.videoPraises.put(id + ">3", t);
        store.videoCollects.put(id + ">4", t);
        store.follows.put(id + ">1001", t);
        store.follows.put("1003>" + id, t);
        store.videoPraises.put("1002>" + id + "v0", t);
        // The local user and token make the app treat this user as logged in without a login
        // screen.
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user(id).toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken(id));
    }

    private MainTabActivity openMeTab(ActivityController<MainTabActivity> controller) {
        MainTabActivity main = controller.setup().get();
        main.findViewById(R.id.rb_main_me).performClick();
        // Page 3 of the main pager is the me tab.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabMeFragment) {
                // If more than one is found, the last one wins.
                me = (MainTabMeFragment) f;
            }
        }
        return main;
    }

    private String text(int id) {
        return ((TextView) me.getView().findViewById(id)).getText().toString();
    }

    /** The grid the user sees in the given list fragment of the me tab. */
    private SwipeRecyclerView grid(Class<? extends Fragment> type) {
        for (Fragment f : me.getChildFragmentManager().getFragments()) {
            // Only a fragment with a view counts, since the pager may also hold fragments without
            // views.
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private int count(Class<? extends Fragment> type) {
        SwipeRecyclerView grid = grid(type);
        // -1 means no grid or adapter yet; 0 means an adapter with no items.
        return grid == null || grid.getOriginAdapter() == null ? -1 : grid.getOriginAdapter().getItemCount();
    }

    private void waitForCount(Class<? extends Fragment> type, int n) {
        TestSupport.waitFor(() -> count(type) == n);
    }

    /** A pull up at the end of a grid: the layout runs it as its own gesture, then lets it settle. */
    private static void loadMore(SmartRefreshLayout refreshLayout) {
        // autoLoadMore returns true only when it starts loading; the idle lets the load and
        // animation finish.
        assertTrue(refreshLayout.autoLoadMore());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Header from me/getUserInfo, tab titles with counts, and the entries of the header. */
    @Test
    public void headerCountsAndEntries() {
        logInUserWithVideos("912301");
        MainTabActivity main = openMeTab(Robolectric.buildActivity(MainTabActivity.class));
        // The inner pager gets its adapter once me/getUserInfo has answered.
        TestSupport.waitFor(() -> ((ViewPager) me.getView().findViewById(R.id.viewPager)).getAdapter() != null);
        assertEquals("我的912301", text(R.id.tv_user_name));
        assertEquals("汽修号：me912301", text(R.id.tv_user_qxhao));
        assertEquals("1", text(R.id.tv_follow_num));
        assertEquals("1", text(R.id.tv_fans_num));
        assertEquals("1", text(R.id.tv_zan_num));
        ViewPager tabs = me.getView().findViewById(R.id.viewPager);
        // The titles carry counts from the seeded records: 22 works, 1 liked, 1 collected.
        assertEquals("作品(22)", tabs.getAdapter().getPageTitle(0));
        assertEquals("赞过(1)", tabs.getAdapter().getPageTitle(1));
        assertEquals("收藏(1)", tabs.getAdapter().getPageTitle(2));

        int[] entries = {R.id.tv_edit_info, R.id.layout_follow, R.id.layout_fans, R.id.layout_praise};
        // Parallel to entries: each header entry must start the screen at the same index.
        Class<?>[] screens = {AccountCenterActivity.class, MyFollowListActivity.class, MyFansListActivity.class, MyPraiseListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.getView().findViewById(entries[i]).performClick();
            // Idling a second lets each click's launch happen before the next started activity is
            // read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Works, liked and collected grids: paging, opening the pager, and the events that update them. */
    @Test
    public void gridsPageOpenAndFollowEvents() {
        logInUserWithVideos("912302");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class);
        MainTabActivity main = openMeTab(controller);
        shadowOf(Looper.getMainLooper()).idle();
        // The first page holds 10 of the 22 videos.
        assertEquals(10, count(MyVideoListFragment.class));
        // three pages: each pull up at the end brings the next one
        loadMore((SmartRefreshLayout) grid(MyVideoListFragment.class).getParent());
        waitForCount(MyVideoListFragment.class, 20);
        // The layout settles between pulls; pages of 10, 10 and 2 give 22.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        loadMore((SmartRefreshLayout) grid(MyVideoListFragment.class).getParent());
        waitForCount(MyVideoListFragment.class, 22);

        SwipeRecyclerView works = grid(MyVideoListFragment.class);
        // The grid is measured and laid out by hand so a view holder exists for position 1.
        works.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        works.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder second = works.findViewHolderForAdapterPosition(1);
        second.itemView.performClick();
        Intent pager = shadowOf(main).getNextStartedActivity();
        assertEquals(ShortVideoPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager gets the tapped index and the whole list of 22 as JSON; item 1 is v20 because
        // the newest comes first.
        assertEquals(1, pager.getIntExtra("index", -1));
        JsonArray data = JsonParser.parseString(pager.getStringExtra("data")).getAsJsonArray();
        assertEquals(22, data.size());
        assertEquals("912302v20", data.get(1).getAsJsonObject().get("id").getAsString());

        VideoDeleteEvent deleted = new VideoDeleteEvent();
        deleted.setVideoId("912302v21");
        EventBusHelper.sendVideoDeleteEvent(deleted);
        // The delete event removes v21 from the grid at once: 22 becomes 21.
        assertEquals(21, count(MyVideoListFragment.class));

        waitForCount(MyPraiseVideoListFragment.class, 1);
        store.videoPraises.put("912302>5", System.currentTimeMillis());
        EventBusHelper.sendPraiseEvent(new PraiseEvent());
        ((ViewPager) me.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // A new praise in the store, its event and a switch to page 1 bring the liked grid to 2.
        waitForCount(MyPraiseVideoListFragment.class, 2);

        waitForCount(MyCollectVideoListFragment.class, 1);
        store.videoCollects.put("912302>5", System.currentTimeMillis());
        EventBusHelper.sendCollectEvent(new CollectEvent());
        ((ViewPager) me.getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        waitForCount(MyCollectVideoListFragment.class, 2);

        UserInfoEntity saved = UserHelper.getUserInfo();
        UserHelper.clearUserInfo();
        EventBusHelper.sendLogoutRefreshEvent(new LogoutRefreshEvent());
        // The logout event empties the liked and collected grids at once.
        assertEquals(0, count(MyPraiseVideoListFragment.class));
        assertEquals(0, count(MyCollectVideoListFragment.class));
        ((ViewPager) me.getView().findViewById(R.id.viewPager)).setCurrentItem(0);
        // The works grid is only seen empty after switching back to page 0.
        TestSupport.waitFor(() -> count(MyVideoListFragment.class) == 0);

        UserHelper.saveUserInfo(saved);
        EventBusHelper.sendLoginRefreshEvent(new LoginRefreshEvent());
        controller.pause().resume();
        // Restoring the user, sending the login event and resuming bring back the first page of
        // 10.
        waitForCount(MyVideoListFragment.class, 10);
    }

    /** Leaving while me/getUserInfo is on its way: the answer no longer reaches the destroyed tab. */
    @Test
    public void answerAfterLeavingIsDropped() {
        logInUserWithVideos("912303");
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava would report are collected; after the destroy, idling delivers the queued
        // answer, and an empty list shows it caused no error.
        RxJavaPlugins.setErrorHandler(errors::add);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class);
        openMeTab(controller);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", errors.toString());
    }
}
