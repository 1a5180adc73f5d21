/*
 * Shared Robolectric steps for the message tests. logIn writes a store user and a freshly issued
 * token into the app's local cache so that screens start signed in; openMsgTab builds the main
 * activity and switches it to the messages tab; tapEntry clicks one entry of that tab and returns
 * the Intent it started. row finds a list item by the text of any TextView inside it, forcing a
 * layout first so that items exist to search. logIn has to run before any activity is built, so
 * the cached user is in place when screens load.
 */
package cn.cylaro.jrqx.ui.msg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.msg.fragment.MainTabMsgFragment;
import cn.cylaro.jrqx.util.JsonUtils;

import org.robolectric.Robolectric;

import server.Store;

/** Steps the message tests share: log in, open the messages tab, find a row by its text. */
final class MsgScreens {
    private MsgScreens() {
    }

    static void logIn(Store store, String userId) {
        // The store's JSON user is turned into the app's entity through the app's own JSON helper,
        // so the cached user has the same shape a real login would save.
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user(userId).toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken(userId));
    }

    static MainTabActivity openMsgTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.rb_main_msg).performClick();
        // Idling the main looper runs the work posted by the tab switch, so the fragment has a
        // view before callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static MainTabMsgFragment msgTab(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabMsgFragment) {
                return (MainTabMsgFragment) f;
            }
        }
        // Fails the test outright rather than returning null when no messages fragment is
        // attached.
        throw new AssertionError("no messages tab");
    }

    /** Taps one of the tab's five entries and returns the screen it starts. */
    static Intent tapEntry(MainTabActivity main, int entryId) {
        msgTab(main).getView().findViewById(entryId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the queued Intent off the queue, so a later call does not
        // see it again.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // A headless list has no size, so each call measures and lays it out at 1080x4000 px; this
        // creates children for items adapted since the last call, and only rows that fit within
        // those 4000 px can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // Depth-first search; contentEquals compares the string with any CharSequence the TextView
        // holds, such as styled text, without converting it first.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
