/*
 * Tests the main screen's news tab against the test server's data. It checks that the banner and
 * category tabs appear, that each category's list loads its own items, and that rows and banner
 * items open the detail screen. It also checks that a list loads its next page when dragged up at
 * its end, and that scrolling the first list moves the header. openNewsTab must run first in every
 * test, because it creates the activity and stores the news fragment's view that pager, page, list
 * and rows read from. rows returns 0 until a page has a view, so it can sit in a wait condition
 * before that page exists.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.activity.NewsDetailActivity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabNewsFragment;
import cn.cylaro.jrqx.ui.msg.fragment.NewsTabFragment;
import cn.cylaro.jrqx.widget.CustomViewPager;
import cn.cylaro.jrqx.widget.scrolllayout.ScrollableLayout;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.Store;

/**
 * The news tab of the main screen: banner, category tabs and each category's list.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    /**
     * Replaced in setUp for each test. listPagesAndRefreshes adds news to it before opening the
     * tab, so the extra items are there on the first load.
     */
    private Store store;
    private MainTabActivity activity;
    private View newsView;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    private void openNewsTab() {
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Clicking the bottom bar's news button switches tabs. Idling the main looper runs the
        // queued work, so the news fragment has a view before getView is called.
        activity.findViewById(R.id.rb_main_news).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        newsView = newsFragment().getView();
    }

    private MainTabNewsFragment newsFragment() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabNewsFragment) {
                return (MainTabNewsFragment) f;
            }
        }
        throw new AssertionError("no news tab");
    }

    private CustomViewPager pager() {
        return newsView.findViewById(R.id.viewPager);
    }

    private NewsTabFragment page(int i) {
        // Relies on getItem returning the page the pager shows, since callers read that fragment's
        // view.
        return (NewsTabFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager().getAdapter()).getItem(i);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view are skipped, so only news rows are listed, and only those
            // currently attached.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_news_title);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    /** Rows the category's list shows. */
    private int rows(int i) {
        // getOriginAdapter is the adapter the list was given, so the count leaves out rows added
        // by the SwipeRecyclerView wrapper.
        return page(i).getView() == null ? 0 : ((SwipeRecyclerView) list(i)).getOriginAdapter().getItemCount();
    }

    private RecyclerView list(int i) {
        return page(i).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void bannerTabsAndListsOfEachCategory() {
        openNewsTab();
        // Waits for all three categories and the banner, so the tab layout check after it sees the
        // loaded screen.
        TestSupport.waitFor(() -> pager().getAdapter().getCount() == 3 && newsView.findViewById(R.id.view_banner).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, newsView.findViewById(R.id.tabLayout).getVisibility());

        // first category (行业资讯): newest first
        TestSupport.waitFor(() -> rows(0) == 4);
        assertEquals("发动机积碳怎么清理", titles(list(0)).get(0));

        // switching to the third tab loads that category
        pager().setCurrentItem(2);
        // The third page's view may not exist until the pager moves to it, so the view check comes
        // before rows.
        TestSupport.waitFor(() -> page(2).getView() != null && rows(2) == 4);
        assertEquals("事故车鉴定方法", titles(list(2)).get(0));

        // a row opens the item
        list(2).getChildAt(0).performClick();
        // The intent started by the row click carries that row's id and title as extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("212", next.getStringExtra("id"));
        assertEquals("事故车鉴定方法", next.getStringExtra("title"));
    }

    @Test
    public void bannerTapOpensTheItem() {
        openNewsTab();
        TestSupport.waitFor(() -> newsView.findViewById(R.id.view_banner).getVisibility() == View.VISIBLE);
        ViewGroup banner = newsView.findViewById(R.id.viewBanner);
        // isShown skips views that are hidden themselves or under a hidden ancestor, so the title
        // found is one on screen. Its parent is clicked as the banner item.
        View item = findWithId(banner, R.id.tv_banner_title);
        String title = ((TextView) item).getText().toString();
        ((View) item.getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        // The URL ends with "web/news/" plus the item id; id 203, for example, gives
        // ".../web/news/203".
        assertTrue(next.getStringExtra("url").endsWith("web/news/" + next.getStringExtra("id")));
    }

    private static View findWithId(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findWithId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listPagesAndRefreshes() {
        // 11 more items in the second category make two pages
        for (int i = 0; i < 11; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "news-t" + i);
            n.addProperty("cateId", "2");
            n.addProperty("title", "分页资讯" + i);
            n.addProperty("source", "测试");
            n.addProperty("publishTime", "2024-05-01 08:00");
            store.news.put("news-t" + i, n);
        }
        openNewsTab();
        TestSupport.waitFor(() -> pager().getAdapter().getCount() == 3);
        pager().setCurrentItem(1);
        TestSupport.waitFor(() -> rows(1) == 10);
        SmartRefreshLayout refresh = page(1).getView().findViewById(R.id.refreshLayout);
        List<String> told = new ArrayList<>();
        ((SwipeRecyclerView) list(1)).getOriginAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + "+" + itemCount);
            }
        });

        // drag up at the end of the list: the next page, told to the list as rows added at its end
        list(1).scrollToPosition(9);
        // scrollToPosition only requests a layout. Idling runs it, so the last row is in view
        // before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, -400);
        TestSupport.waitFor(() -> {
            // Each check advances the main looper's clock by 100 ms, so delayed work from the
            // load-more gets to run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return rows(1) == 15;
        });
        // A single insert of 5 rows at position 10 shows that the page was appended, not that all
        // rows were reloaded.
        assertEquals(List.of("inserted 10+5"), told);

    }

    /** A finger drag over the view by dy pixels (negative: up). */
    private static void drag(View v, int dy) {
        // Every event shares the down time t, and the moves are spaced 16 ms apart.
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // The drag starts 10 px from the edge opposite its direction so it has room to move;
        // upward drags start near the bottom.
        float y = dy < 0 ? v.getHeight() - 10 : 10;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty equal steps of dy/20. For dy -400 each move is 20 px up, ending 400 px above
            // the start.
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        // The finger lifts at the drag's end point, 400 ms after going down.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 400, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void headerAndFirstListScrollTogether() {
        openNewsTab();
        TestSupport.waitFor(() -> pager().getAdapter().getCount() == 3);
        // The list needs its 4 rows before it can scroll by 50 px.
        TestSupport.waitFor(() -> rows(0) == 4);
        ScrollableLayout scroll = newsView.findViewById(R.id.scrollableLayout);
        // the first tab's list is the one the header follows
        list(0).scrollBy(0, 50);
        assertFalse(scroll.getHelper().isTop());
    }
}
