/*
 * Tests the short-video detail page inside the home feed: play and pause by taps, seeking with the
 * bar, full screen, going offline, like, collect and follow behind login, and opening the author
 * and map screens. Each test builds MainTabActivity, waits for channel 1 to have a page, and works
 * on the shown ShortVideoDetailFragment's view. playing() judges playback by whether
 * GSYVideoManager's position moves over 400 ms of idled looper time. Like and collect totals come
 * from Store keys of the form user>videoId. The Events subscriber is registered in setUp and
 * unregistered in tearDown.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.bus.event.CollectEvent;
import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.bus.event.PraiseEvent;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.home.activity.FactoryMarkerActivity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeRcmdFragment;
import cn.cylaro.jrqx.ui.home.fragment.ShortVideoDetailFragment;
import cn.cylaro.jrqx.ui.home.view.ShortVideoPlayer;
import cn.cylaro.jrqx.ui.me.activity.LoginActivity;
import cn.cylaro.jrqx.widget.shinebutton.ShineButton;

import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    private Store store;
    /**
     * JUnit 4 makes a new instance for each test, so this list starts empty in every test.
     */
    private final Events events = new Events();

    /** Listens as the other screens do. */
    public static class Events {
        /**
         * All three event types go into one list in arrival order, so tests check the first or the
         * last entry's type.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(PraiseEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(CollectEvent e) {
            got.add(e);
        }

        @Subscribe
        public void on(FollowEvent e) {
            got.add(e);
        }
    }

    @Before
    public void setUp() {
        store = TestSupport.server();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    private static boolean playing() {
        // Samples the position, idles 400 ms and compares, so each call also moves looper time
        // forward by 400 ms. A paused or stopped player gives false.
        long at = GSYVideoManager.instance().getCurrentPosition();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        return GSYVideoManager.instance().getCurrentPosition() > at;
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one downTime t and are 50 ms apart, at point (10, 10).
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling 50 ms between the two events puts the up 50 ms of looper time after the down,
        // matching its eventTime.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void watchPlayPauseSeekFullScreenAndOffline() {
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabHomeRcmdFragment rcmd = HomeScreens.channel(screen.get(), 1);
        TestSupport.waitFor(() -> HomeScreens.pages(rcmd) > 0);
        ShortVideoDetailFragment page = HomeScreens.shownPage(rcmd);
        View view = page.getView();
        ShortVideoPlayer player = view.findViewById(R.id.video_player);
        SeekBar progress = view.findViewById(R.id.sb_progress);
        // Lets posted startup work run before waiting for the progress bar.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TestSupport.waitFor(progress::isShown);
        assertTrue(playing());

        // a tap pauses, another plays on
        View surface = player.findViewById(R.id.surface_container);
        tap(surface);
        // Idles 400 ms after each tap so the tap is handled before playing() takes its own 400 ms
        // sample.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(playing());
        tap(surface);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(playing());
        assertTrue(progress.getProgress() > 0);

        // dragging the bar to the middle shows the time and seeks there
        SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        progress.setProgress(50);
        drag.onProgressChanged(progress, 50, true);
        assertTrue(view.findViewById(R.id.layout_time).isShown());
        // 00:30 is half of the 60 s duration from setUp, so 50 on the bar is treated as its
        // midpoint.
        assertEquals("00:30", ((TextView) view.findViewById(R.id.tv_play_time)).getText().toString());
        drag.onStopTrackingTouch(progress);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // After stopping and 1 s of idling, playback must be at or past 30000 ms and the time
        // overlay hidden again.
        assertTrue(GSYVideoManager.instance().getCurrentPosition() >= 30000);
        assertFalse(view.findViewById(R.id.layout_time).isShown());

        // full screen and back
        view.findViewById(R.id.tv_full_screen).performClick();
        // Full screen swaps in a different current player, and back press restores the page's own
        // player.
        assertNotSame(player, player.getCurrentPlayer());
        screen.get().onBackPressed();
        assertSame(player, player.getCurrentPlayer());

        // the video goes offline while the screen is away: the page says so and stays paused
        String id = HomeScreens.shownId(rcmd);
        // Status 3 is written to the store's record. Pausing and resuming the screen is what lets
        // the page see the change. finally restores status 1 so the video is online again for
        // anything that reads the store afterwards.
        store.videos.get(id).addProperty("status", 3);
        try {
            screen.pause().resume();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            TestSupport.waitFor(() -> view.findViewById(R.id.tv_offline).isShown());
            assertFalse(playing());
        } finally {
            store.videos.get(id).addProperty("status", 1);
        }
    }

    private int praises(String id) {
        // Counts likes for the video across all users.
        return count(store.videoPraises.keySet(), id);
    }

    private int collects(String id) {
        return count(store.videoCollects.keySet(), id);
    }

    private static int count(Iterable<String> keys, String id) {
        int n = 0;
        for (String k : keys) {
            // The ">" prefix stops ids that share an ending from matching: "1005>17" ends with
            // "17" but not with ">7", so it is not counted for id 7.
            if (k.endsWith(">" + id)) n++;
        }
        return n;
    }

    private static String shown(int n, String zero) {
        // A zero count shows the given word instead of a number, so shown(0, "赞") returns the word
        // and shown(3, "赞") returns "3".
        return n == 0 ? zero : String.valueOf(n);
    }

    /** The app lets the same button through once 500 ms have passed. */
    private static void clickAgain(View v) {
        try {
            // Same 500 ms window as in ShareVideoTest, with a 10 ms margin, for a second click on
            // the same button.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    @Test
    public void likeCollectAndFollowAskForLoginFirst() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainTabHomeRcmdFragment rcmd = HomeScreens.channel(main, 1);
        TestSupport.waitFor(() -> HomeScreens.pages(rcmd) > 0);
        ShortVideoDetailFragment page = HomeScreens.shownPage(rcmd);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        View view = page.getView();
        String id = HomeScreens.shownId(rcmd);
        String author = store.videos.get(id).get("authorId").getAsString();
        // user 1005 starts with no like, collect or follow here, whatever other tests left
        store.videoPraises.remove("1005>" + id);
        store.videoCollects.remove("1005>" + id);
        store.follows.remove("1005>" + author);
        TextView likes = view.findViewById(R.id.tv_like);
        TextView collects = view.findViewById(R.id.tv_collect);
        int likes0 = praises(id);
        int collects0 = collects(id);
        // Waits until the like label shows the starting count.
        TestSupport.waitFor(() -> shown(likes0, "赞").contentEquals(likes.getText()));

        // logged out: each asks for login first
        for (int button : new int[]{R.id.bt_collect, R.id.iv_follow, R.id.bt_praise}) {
            view.findViewById(button).performClick();
            assertEquals(LoginActivity.class.getName(),
                    Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the login asked for by the like button goes through, and the like is sent
        HomeScreens.logInFromLoginScreen(store, "1005");
        TestSupport.waitFor(() -> praises(id) == likes0 + 1 && shown(likes0 + 1, "赞").contentEquals(likes.getText()));
        // The first recorded event must be the like, because the list was empty before this test.
        assertTrue(events.got.get(0) instanceof PraiseEvent);
        // a second tap undoes it
        clickAgain(view.findViewById(R.id.bt_praise));
        TestSupport.waitFor(() -> praises(id) == likes0 && shown(likes0, "赞").contentEquals(likes.getText()));
        // collect, then undo
        view.findViewById(R.id.bt_collect).performClick();
        TestSupport.waitFor(() -> collects(id) == collects0 + 1 && shown(collects0 + 1, "收藏").contentEquals(collects.getText()));
        clickAgain(view.findViewById(R.id.bt_collect));
        TestSupport.waitFor(() -> collects(id) == collects0 && shown(collects0, "收藏").contentEquals(collects.getText()));
        assertTrue(events.got.get(events.got.size() - 1) instanceof CollectEvent);

        // a double tap on the video likes (another button was tapped since the last like tap)
        tap(view.findViewById(R.id.surface_container));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Two taps on the surface 100 ms of looper time apart make the double tap. It must bring
        // likes back to one over the start, after the undo above.
        tap(view.findViewById(R.id.surface_container));
        TestSupport.waitFor(() -> praises(id) == likes0 + 1 && shown(likes0 + 1, "赞").contentEquals(likes.getText()));

        // follow the author: the button goes away
        View follow = view.findViewById(R.id.iv_follow);
        assertTrue(follow.isShown());
        follow.performClick();
        // Waits for a FollowEvent to be the latest event, then checks the store record and that
        // the event names the author with follow set to true.
        TestSupport.waitFor(() -> events.got.get(events.got.size() - 1) instanceof FollowEvent);
        assertTrue(store.follows.containsKey("1005>" + author));
        FollowEvent event = (FollowEvent) events.got.get(events.got.size() - 1);
        assertEquals(author, event.getAuthorId());
        assertTrue(event.isFollow());
        // The button is checked only after 900 ms of idling, because it is not hidden at the
        // moment of the follow.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(follow.isShown());
    }

    @Test
    public void aCollectedVideoShowsCollectedAndATapTakesItBack() {
        // Logs in before the activity is built, so the page loads as user 1005.
        HomeScreens.saveLogin(store, "1005");
        ActivityController<MainTabActivity> screen = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabHomeRcmdFragment rcmd = HomeScreens.channel(screen.get(), 1);
        TestSupport.waitFor(() -> HomeScreens.pages(rcmd) > 0);
        View view = HomeScreens.shownPage(rcmd).getView();
        String id = HomeScreens.shownId(rcmd);
        // collected elsewhere; the page shows it again
        store.videoCollects.put("1005>" + id, System.currentTimeMillis());
        screen.pause().resume();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ShineButton collect = view.findViewById(R.id.bt_collect);
        TestSupport.waitFor(collect::isChecked);
        collect.performClick();
        // A single tap must remove the store record and uncheck the button.
        TestSupport.waitFor(() -> !store.videoCollects.containsKey("1005>" + id) && !collect.isChecked());
    }

    @Test
    public void opensAuthorPageAndPlaceOnMap() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        MainTabHomeRcmdFragment rcmd = HomeScreens.channel(main, 1);
        TestSupport.waitFor(() -> HomeScreens.pages(rcmd) > 0);
        View view = HomeScreens.shownPage(rcmd).getView();
        JsonObject video = store.videos.get(HomeScreens.shownId(rcmd));

        view.findViewById(R.id.iv_head).performClick();
        // Tapping the avatar starts AuthorHomeActivity with the video's authorId as an extra.
        Intent author = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(video.get("authorId").getAsString(), author.getStringExtra("authorId"));

        TextView place = view.findViewById(R.id.tv_location);
        // The location label must show the address's addressName from the seeded video.
        String address = video.getAsJsonObject("address").get("addressName").getAsString();
        assertEquals(address, place.getText().toString());
        place.performClick();
        Intent map = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(FactoryMarkerActivity.class.getName(), map.getComponent().getClassName());
        // Builds the map activity from the captured intent and expects the same address to be
        // visible on its screen.
        FactoryMarkerActivity marker = Robolectric.buildActivity(FactoryMarkerActivity.class, map).setup().get();
        assertTrue(HomeScreens.findText(marker.getWindow().getDecorView(), address).isShown());
    }
}
