/*
 * Tests the search screen for logged-in user 1005. It covers hot words, suggestions while typing,
 * and searching from the keyboard, the search button and hot words. It also covers the video and
 * author result tabs, following an author, and search history. setUp logs the user in and clears
 * saved history before the activity is built, so each test starts with no history. results
 * switches the result pager to a tab and waits until that tab's list has bound rows, which the
 * later clicks on its first child need.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.object.SearchCacheHelper;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.home.activity.SearchActivity;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoPagerActivity;
import cn.cylaro.jrqx.ui.home.adapter.ShortVideoSearchRecyclerAdapter;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.util.JsonUtils;
import cn.cylaro.jrqx.widget.FollowButton;
import cn.cylaro.jrqx.widget.flow.TagFlowLayout;
import cn.cylaro.jrqx.widget.refresh.adapter.RecyclerViewHolder;

import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/**
 * Each test builds its own SearchActivity in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Store store;
    private SearchActivity activity;

    @Before
    public void setUp() {
        store = TestSupport.server();
        // Stores the user and a store-issued token as HomeScreens.saveLogin does. This happens
        // before the activity starts, so the screen sees a logged-in user.
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user("1005").toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken("1005"));
        // Clearing here keeps one test's entries out of the next test's history counts.
        SearchCacheHelper.clearSearchHistory();
        // the screen in front has the window focus, as on a device: the keyboard's keys reach it
        activity = Robolectric.buildActivity(SearchActivity.class).setup().windowFocusChanged(true).get();
    }

    /** The result list of the given tab (0 videos, 1 authors) once it has rows. */
    private RecyclerView results(int tab) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        // A one-element array lets the wait lambda hand back the list it found, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        TestSupport.waitFor(() -> {
            View v = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
            list[0] = v == null ? null : v.findViewById(R.id.recyclerView);
            // Requires both adapter items and attached children, because the adapter can hold data
            // before layout has added any row.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    @Test
    public void hotWordsSuggestionsKeyboardSearchVideoGridAndHistory() {
        TagFlowLayout hot = activity.findViewById(R.id.hotTagLayout);
        TestSupport.waitFor(() -> hot.getChildCount() == 8);
        assertEquals("刹车异响", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());

        EditText input = activity.findViewById(R.id.search_et_input);
        ListView related = activity.findViewById(R.id.relateWordListView);
        input.setText("电池");
        // Typing triggers the suggestions; the wait holds until their adapter has at least one.
        TestSupport.waitFor(() -> related.getAdapter().getCount() > 0);
        assertEquals("新能源汽车电池保养要点", related.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, related.getVisibility());

        // the keyboard's search action
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs the work the search action posted, so the result layout is visible when it
        // is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_result).getVisibility());
        assertEquals(View.GONE, related.getVisibility());
        RecyclerView grid = results(0);
        grid.getChildAt(0).performClick();
        Intent pager = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The clicked video's position is passed as "index" into the JSON list in "data", so the
        // title at that index must be the clicked video's.
        List<HomeVideoEntity> videos = JsonUtils.json2Object(pager.getStringExtra("data"),
                new TypeToken<List<HomeVideoEntity>>() { }.getType());
        assertEquals("新能源汽车电池保养要点", videos.get(pager.getIntExtra("index", -1)).getTitle());
        // a row bound again to a video with no author shows no author
        HomeVideoEntity noAuthor = JsonUtils.json2Object("{\"id\":\"5\",\"videoInfo\":{}}", HomeVideoEntity.class);
        ShortVideoSearchRecyclerAdapter adapter = new ShortVideoSearchRecyclerAdapter(activity, Arrays.asList(videos.get(0), noAuthor));
        RecyclerViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(holder, 0);
        // The same holder is bound first to a video with an author and then to one without. A name
        // left from the first bind would remain unless the second bind clears it.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.getView(R.id.tv_user_name)).getText().toString());

        // a hot word searches too; history keeps both, newest first
        hot.getChildAt(1).performClick();
        ListView history = activity.findViewById(R.id.historyListView);
        // History holds both the keyboard search and the hot word.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("发动机抖动", SearchCacheHelper.getSearchHistoryList().get(0).getContent());
        // getView builds the row for entry 0, the newest, without a recycled view. Its delete icon
        // removes that entry and leaves 1.
        history.getAdapter().getView(0, null, history).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, SearchCacheHelper.getSearchHistoryList().size());
        activity.findViewById(R.id.tv_clean_history).performClick();
        // Clearing both hides the whole history section and empties the stored list.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_history).getVisibility());
        assertTrue(SearchCacheHelper.getSearchHistoryList().isEmpty());
    }

    @Test
    public void authorResultsFollowTheAuthor() {
        EditText input = activity.findViewById(R.id.search_et_input);
        input.setText("赵师傅");
        activity.findViewById(R.id.iv_search).performClick();
        RecyclerView authors = results(1);
        // A row can be attached before its author fields are bound, so the wait checks for the
        // name view first.
        TestSupport.waitFor(() -> authors.getChildAt(0).findViewById(R.id.tv_author_name) != null);
        View row = authors.getChildAt(0);
        assertEquals("赵师傅", ((TextView) row.findViewById(R.id.tv_author_name)).getText().toString());

        // The starting follow state is read from the store, so the test holds whether 1005 already
        // follows 1004 or not. It only expects the click to flip that state.
        boolean followed = store.follows.containsKey("1005>1004");
        FollowButton follow = row.findViewById(R.id.tv_follow);
        follow.performClick();
        TestSupport.waitFor(() -> store.follows.containsKey("1005>1004") != followed);
        // The button is looked up again from the list, since the row may be rebound after the
        // follow change. Its selected state must flip as well.
        TestSupport.waitFor(() -> ((FollowButton) authors.getChildAt(0).findViewById(R.id.tv_follow)).isSelected() != followed);
    }

    @Test
    public void emptyOrBlankKeywordIsRefused() {
        EditText input = activity.findViewById(R.id.search_et_input);
        // The input is empty here, so pressing the search button must be refused with a toast.
        activity.findViewById(R.id.iv_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Resetting ensures the next toast check sees only a toast from the blank search.
        ShadowToast.reset();
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Refused searches leave the results hidden and add nothing to history.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_result).getVisibility());
        assertTrue(SearchCacheHelper.getSearchHistoryList().isEmpty());
    }
}
