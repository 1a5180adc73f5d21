/*
 * Helpers that find the home tab's fragments and views inside a running main activity, and that
 * set up a logged-in user for tests. The lookups form a chain. home finds the tab among the
 * activity's fragments, and channel finds a feed among that tab's child fragments. pager, pages,
 * videoIds, shownPage and shownId then read that feed's ViewPager2. The login helpers write the
 * store's user record and a newly issued token into the app's caches, and logInFromLoginScreen
 * then calls the login screen's static listener. home and channel throw an AssertionError when the
 * fragment they look for is absent.
 */
package cn.cylaro.jrqx.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeFragment;
import cn.cylaro.jrqx.ui.home.fragment.MainTabHomeRcmdFragment;
import cn.cylaro.jrqx.ui.home.fragment.ShortVideoDetailFragment;
import cn.cylaro.jrqx.ui.me.activity.LoginActivity;
import cn.cylaro.jrqx.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import server.Store;

/** Finds the home tab's parts inside the main screen, and logs a user in as the login screen does. */
final class HomeScreens {
    private HomeScreens() {
    }

    /**
     * Only the fragments held by the activity's own fragment manager are scanned. An
     * AssertionError makes the test fail with a clear message instead of a null pointer later on.
     */
    static MainTabHomeFragment home(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabHomeFragment) return (MainTabHomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The feed of a channel: type 1 推荐, 2 本地, 3 关注. */
    static MainTabHomeRcmdFragment channel(FragmentActivity main, int type) {
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            // Feed fragments are told apart by the int "type" in their arguments, so every
            // candidate must have an arguments bundle.
            if (f instanceof MainTabHomeRcmdFragment && f.getArguments().getInt("type") == type) {
                return (MainTabHomeRcmdFragment) f;
            }
        }
        throw new AssertionError("no channel " + type);
    }

    static ViewPager2 pager(Fragment channel) {
        // Reads the pager from the feed's view, so the feed must already have created its view.
        return channel.getView().findViewById(R.id.viewPager);
    }

    static int pages(Fragment channel) {
        return pager(channel).getAdapter().getItemCount();
    }

    /** The ids of the videos in the feed's pages, in order. */
    static List<String> videoIds(Fragment channel) {
        FragmentStateAdapter adapter = (FragmentStateAdapter) pager(channel).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // createFragment builds a new page fragment for position i. Only its arguments are
            // read; the fragment is never attached.
            String data = adapter.createFragment(i).getArguments().getString("data");
            ids.add(JsonUtils.json2Object(data, HomeVideoEntity.class).getId());
        }
        return ids;
    }

    /** The page the feed shows now. */
    static ShortVideoDetailFragment shownPage(Fragment channel) {
        // The current page's fragment and its view can appear after the pager's position changes,
        // so the helper waits until visiblePage finds both.
        TestSupport.waitFor(() -> visiblePage(channel) != null);
        return visiblePage(channel);
    }

    static String shownId(Fragment channel) {
        String data = shownPage(channel).getArguments().getString("data");
        return JsonUtils.json2Object(data, HomeVideoEntity.class).getId();
    }

    private static ShortVideoDetailFragment visiblePage(Fragment channel) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so item
        // id 7 gives tag "f7". The id comes from the pager's current position.
        long id = pager(channel).getAdapter().getItemId(pager(channel).getCurrentItem());
        Fragment f = channel.getChildFragmentManager().findFragmentByTag("f" + id);
        // A page fragment whose view is not yet created counts as not shown.
        return f != null && f.getView() != null ? (ShortVideoDetailFragment) f : null;
    }

    static View findText(View root, String text) {
        // The search is depth-first, so the first match in pre-order wins. contentEquals compares
        // characters, so styled text matches too. The method returns null when no view in the tree
        // shows exactly the text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static void saveLogin(Store store, String userId) {
        // The store's user record goes through JSON into the app's user cache. The token is issued
        // by the store for the same id.
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user(userId).toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken(userId));
    }

    /** What the login screen does after a successful login: save the user, tell the listener. */
    static void logInFromLoginScreen(Store store, String userId) {
        saveLogin(store, userId);
        // LoginActivity.listener is static and is called directly, so it must be set before this
        // runs.
        LoginActivity.listener.onSuccess();
    }
}
