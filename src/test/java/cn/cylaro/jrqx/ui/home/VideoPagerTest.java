/*
 * Tests the three activities that open videos from a JSON "data" extra: ShortVideoPagerActivity
 * over a given list, ShortVideoDetailActivity for one video, and ShortVideoPager2Activity around
 * one of an author's videos. feed() loads the seeded first page through the app's own API,
 * blocking until it arrives. shownTitle treats the detail fragment at least RESUMED as the one on
 * screen and reads its title. The tests depend on the Store's seeded ids and titles, such as id 7
 * by author 1004.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoDetailActivity;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoPager2Activity;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoPagerActivity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.home.fragment.ShortVideoDetailFragment;
import cn.cylaro.jrqx.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class VideoPagerTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    /** The feed's first page, fetched through the app's own API. */
    private static List<HomeVideoEntity> feed() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("type", "1");
        // blockingFirst waits on the calling thread for the first emitted response.
        return ApiFactory.create(VideoApi.class).getShortVideoList(map).blockingFirst().getData().getList();
    }

    /** The title on the page the pager shows (the resumed detail fragment). */
    private static String shownTitle(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A ViewPager2 fragment adapter holds off-screen pages below RESUMED, so only the
            // current page's fragment passes this check.
            if (f instanceof ShortVideoDetailFragment && f.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return ((TextView) f.requireView().findViewById(R.id.tv_title)).getText().toString();
            }
        }
        // Returns null while no page is resumed; the equals checks in the waits then stay false,
        // so the waits keep going.
        return null;
    }

    private static Intent intent(Class<?> cls, String data) {
        // data may be null, which pager2OpensWithoutItsVideo uses.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls).putExtra("data", data);
    }

    @Test
    public void pagerOpensTheGivenListAtTheTappedIndex() {
        List<HomeVideoEntity> list = feed().subList(0, 3);
        // The three-item list goes in as JSON, and index 1 should open on the middle item.
        Intent intent = intent(ShortVideoPagerActivity.class, JsonUtils.object2Json(list)).putExtra("index", 1);
        ShortVideoPagerActivity activity = Robolectric.buildActivity(ShortVideoPagerActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> list.get(1).getTitle().equals(shownTitle(activity)));

        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void detailOfOwnVideoClosesWhenTheOwnerDeletesIt() {
        // Logs in as 1005 by saving the user info and token directly, so the submitted video is
        // this user's own.
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user("1005").toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken("1005"));
        // The nanoTime title is what lets the loop below find this upload in the feed.
        String title = "待删除视频" + System.nanoTime();
        Map<String, String> upload = new HashMap<>();
        upload.put("title", title);
        upload.put("videoUrl", "http://upload.example/v.mp4");
        ApiFactory.create(HomeApi.class).submitVideo(upload).blockingFirst();
        HomeVideoEntity video = null;
        for (HomeVideoEntity v : feed()) {
            // The last match wins; if there is none, video stays null.
            if (title.equals(v.getTitle())) video = v;
        }

        ShortVideoDetailActivity activity = Robolectric.buildActivity(ShortVideoDetailActivity.class,
                intent(ShortVideoDetailActivity.class, JsonUtils.object2Json(video))).setup().get();
        TestSupport.waitFor(() -> title.equals(shownTitle(activity)));
        activity.findViewById(R.id.tv_share).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // measure(0, 0) measures with unspecified size, and the 1000x1000 layout then creates the
        // view holders that findViewHolderForAdapterPosition needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        RecyclerView.Adapter<?> items = grid.getAdapter();
        // For the user's own video, the last grid position is tapped as the delete entry, then
        // confirmed in the dialog.
        grid.findViewHolderForAdapterPosition(items.getItemCount() - 1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The detail screen must finish by itself, and no store record may keep the title.
        TestSupport.waitFor(activity::isFinishing);
        assertTrue(!store.videos.values().stream().anyMatch(v -> title.equals(v.get("title").getAsString())));
    }

    @Test
    public void pager2LoadsTheAuthorsVideosAboveAndBelowTheOpenedOne() {
        HomeVideoEntity middle = null;
        for (HomeVideoEntity v : feed()) {
            // Finds the seeded video with id 7 in the feed.
            if ("7".equals(v.getId())) middle = v;
        }
        Intent intent = intent(ShortVideoPager2Activity.class, JsonUtils.object2Json(middle)).putExtra("type", 1);
        ShortVideoPager2Activity activity = Robolectric.buildActivity(ShortVideoPager2Activity.class, intent).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        // author 1004's videos newest first: ..., 10, 7, 4
        TestSupport.waitFor(() -> pager.getAdapter().getItemCount() >= 3 && pager.getCurrentItem() > 0);
        int at = pager.getCurrentItem();
        TestSupport.waitFor(() -> "故障灯亮了先看这里".equals(shownTitle(activity)));

        // Passing false switches pages without scrolling, so the next fragment resumes directly.
        pager.setCurrentItem(at - 1, false);
        TestSupport.waitFor(() -> "车门凹陷修复技巧".equals(shownTitle(activity)));
        pager.setCurrentItem(at + 1, false);
        TestSupport.waitFor(() -> "空调不制冷自己检查".equals(shownTitle(activity)));
    }

    @Test
    public void pager2OpensWithoutItsVideo() {
        Intent intent = intent(ShortVideoPager2Activity.class, null).putExtra("type", 1);
        ShortVideoPager2Activity activity = Robolectric.buildActivity(ShortVideoPager2Activity.class, intent).setup().get();
        // Idles 4 s of looper time so any loading triggered at start has finished; the adapter
        // must still hold exactly one item.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewPager)).getAdapter().getItemCount());
    }
}
