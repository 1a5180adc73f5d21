/*
 * Robolectric test that opens watch history from the main-tab drawer for a throw-away user whose
 * server history lists videos 7, 2 and 9, and checks the grid and the pager it launches. The user
 * is set up as MeUsers.logIn does it, plus a history entry before the app token is saved. The grid
 * is measured and laid out by hand so view holders exist, the third item's praise count is
 * compared with the store's praise relation, and tapping it must open the pager at that index with
 * the whole list.
 */
package cn.cylaro.jrqx.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.cache.entity.UserInfoEntity;
import cn.cylaro.jrqx.cache.sp.AppSpHelper;
import cn.cylaro.jrqx.ui.MainTabActivity;
import cn.cylaro.jrqx.ui.home.activity.ShortVideoPagerActivity;
import cn.cylaro.jrqx.ui.me.activity.WatchHistoryActivity;
import cn.cylaro.jrqx.util.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    @After
    public void tearDown() {
        MeUsers.forgetAll(store);
    }

    /** From the drawer: the videos watched, latest first, in a grid; a tap opens the video pager. */
    @Test
    public void historyGridOpensVideoPager() {
        JsonObject u = new JsonObject();
        u.addProperty("id", "912401");
        u.addProperty("authorName", "历史912401");
        store.users.put("912401", u);
        // Recorded so tearDown removes the user together with its history entry.
        MeUsers.remember("912401");
        // The order given here is the order the grid is expected to show: position 0 is video "7"
        // and position 2 is video "9".
        store.history.put("912401", new ArrayList<>(Arrays.asList("7", "2", "9")));
        UserHelper.saveUserInfo(JsonUtils.json2Object(store.user("912401").toString(), UserInfoEntity.class));
        AppSpHelper.saveToken(store.issueToken("912401"));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tv_history).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchHistoryActivity.class.getName(), intent.getComponent().getClassName());

        WatchHistoryActivity history = Robolectric.buildActivity(WatchHistoryActivity.class, intent).setup().get();
        SwipeRecyclerView grid = history.findViewById(R.id.recyclerView);
        // Items arrive asynchronously from the server, so the test waits for all three.
        TestSupport.waitFor(() -> grid.getOriginAdapter().getItemCount() == 3);
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View third = grid.findViewHolderForAdapterPosition(2).itemView;
        // Praise keys have the form user>video, so keys ending in ">9" count the praises of video
        // 9; ">19" would not match.
        long praises = store.videoPraises.keySet().stream().filter(k -> k.endsWith(">9")).count();
        assertEquals(String.valueOf(praises), ((TextView) third.findViewById(R.id.tv_praise_num)).getText().toString());

        third.performClick();
        Intent pager = shadowOf(history).getNextStartedActivity();
        assertEquals(ShortVideoPagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager gets the tapped index (2) and the full list as JSON, so it can page through
        // every history item.
        assertEquals(2, pager.getIntExtra("index", -1));
        JsonArray data = JsonParser.parseString(pager.getStringExtra("data")).getAsJsonArray();
        assertEquals("7", data.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("9", data.get(2).getAsJsonObject().get("id").getAsString());
    }
}
