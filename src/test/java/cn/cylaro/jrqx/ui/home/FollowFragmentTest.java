/*
 * Robolectric test of the follow-list fragment, hosted in a bare `AppCompatActivity` while logged
 * in as user 1004. With the `type` argument set to "1", the fragment loads the authors that 1004
 * follows. The test finds one author's row by name and checks that its recent-video strip holds
 * three items. It then checks that the avatar opens the author's home page and that the second
 * recent video opens the video pager at index 1. Finally, it rebinds the strip with a single video
 * and checks that only one child is laid out.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.home.activity.AuthorHomeActivity;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoPagerActivity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabFollowFragment;
import cn.cylaro.jrqx.ui.home.view.AuthorRecentVideoView;
import cn.cylaro.jrqx.util.JsonUtils;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    @Test
    public void followedAuthorsShowWithRecentVideosAndOpenAuthorAndVideo() {
        // Both the profile and the token are saved, so the follow list is requested as user 1004.
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user("1004").toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken("1004"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainTabFollowFragment fragment = new MainTabFollowFragment();
        Bundle args = new Bundle();
        args.putString("type", "1");
        fragment.setArguments(args);
        // `commitNow` attaches the fragment synchronously, so `requireView` on the next line
        // already has a view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // the row arrives behind the list's footer; under Robolectric the list needs a new layout pass to show it
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.requestLayout();
        TestSupport.waitFor(() -> list.findViewById(R.id.tv_author_name) != null);
        // user 1004 follows 张师傅 (1001) in the seed data
        View row = null;
        // Only the attached children are scanned, and the last match wins. If no row matches,
        // `row` stays null and the next line throws `NullPointerException` rather than failing an
        // assertion.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            TextView name = r.findViewById(R.id.tv_author_name);
            if (name != null && "张师傅".equals(name.getText().toString())) row = r;
        }
        assertTrue(((TextView) row.findViewById(R.id.tv_video_count)).getText().toString().startsWith("作品"));
        // The strip holds its own `RecyclerView` with the same id as the outer list, so the lookup
        // goes through the strip to avoid matching the outer list.
        RecyclerView recent = row.findViewById(R.id.video_list_view).findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_list_view).getVisibility());
        // Expects exactly three recent videos for this author in the row.
        assertEquals(3, recent.getAdapter().getItemCount());

        row.findViewById(R.id.iv_author_head).performClick();
        Intent author = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(AuthorHomeActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1001", author.getStringExtra("authorId"));

        // `measure(0, 0)` passes UNSPECIFIED specs; the fixed 1000×400 layout then makes the list
        // create view holders, so position 1 exists to click.
        recent.measure(0, 0);
        recent.layout(0, 0, 1000, 400);
        recent.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ShortVideoPagerActivity.class.getName(), video.getComponent().getClassName());
        // The default of -1 makes a missing `index` extra fail the assertion instead of matching.
        assertEquals(1, video.getIntExtra("index", -1));

        // the row bound again to an author with one recent video shows just that one
        AuthorRecentVideoView videos = row.findViewById(R.id.video_list_view);
        // An entity with only an id and an empty `videoInfo` is enough to bind one item.
        videos.initData(Collections.singletonList(JsonUtils.json2Object("{\"id\":\"5\",\"videoInfo\":{}}", HomeVideoEntity.class)));
        // The list must be laid out again before its child count reflects the new data.
        recent.measure(0, 0);
        recent.layout(0, 0, 1000, 400);
        assertEquals(1, recent.getChildCount());
    }
}
