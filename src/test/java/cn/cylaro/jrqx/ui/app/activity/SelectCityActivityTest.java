/*
 * Checks the city picker. Provinces and cities load from the server, and the first province's
 * cities are shown first. Picking a city returns its name and code as the activity result and
 * stores the name through CitySpHelper. The loaded tree is cached through CityCacheHelper, so a
 * later visit shows it before the request returns. Province rows are found by their visible text
 * with row(). The cache is edited directly to test a first province that has no cities.
 */
package cn.cylaro.jrqx.ui.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.cache.object.CityCacheHelper;
import cn.cylaro.jrqx.cache.sp.CitySpHelper;
import cn.cylaro.jrqx.ui.app.entity.ProvinceGroupEntity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @Before
    public void startServer() {
        // Runs before the test so the province request is answered by the test server.
        TestSupport.server();
    }

    /** The row of the list that shows text, as a user finds it on screen. */
    private static View row(ViewGroup list, String text) {
        // Searches depth-first and returns the first TextView whose text equals the given text, or
        // null; only views already laid out as children are searched, so list rows not yet on
        // screen cannot be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View found = child instanceof TextView && text.equals(((TextView) child).getText().toString()) ? child
                    : child instanceof ViewGroup ? row((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void provincesAndCitiesAreListedCachedAndThePickReturned() {
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, new Intent()).setup().get();
        ListView cities = activity.findViewById(R.id.lv_city);
        // Polls until the request fills the city list, then idles the main looper so UI updates
        // posted after the response run.
        TestSupport.waitFor(() -> cities.getAdapter().getCount() > 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, cities.getAdapter().getCount()); // 北京 is opened first
        assertNotNull(CityCacheHelper.getSubProvinceModel());

        row(activity.findViewById(R.id.pinnedHeaderListView), "广东").performClick();
        ShadowLooper.idleMainLooper();
        // Tapping 广东 shows that province's two cities; position 1 is expected to be 深圳市 with code
        // 440300.
        assertEquals(2, cities.getAdapter().getCount());
        Shadows.shadowOf(cities).performItemClick(1);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("深圳市", shadow.getResultIntent().getStringExtra("title"));
        assertEquals("440300", shadow.getResultIntent().getStringExtra("id"));
        // The picked city name is also stored through CitySpHelper.
        assertEquals("深圳市", CitySpHelper.getProVince());

        // the next visit shows the cached list before the request returns
        SelectCityActivity again = Robolectric.buildActivity(SelectCityActivity.class, new Intent()).setup().get();
        // Checked right after setup, before any new response can arrive, so the one city shown
        // comes from the cache.
        assertEquals(1, ((ListView) again.findViewById(R.id.lv_city)).getAdapter().getCount());

        // a first province without cities waits for the user's pick
        List<ProvinceGroupEntity> model = CityCacheHelper.getSubProvinceModel();
        // Clears the cached city list of the first province and saves the model back, so the next
        // start reads a first province with no cities.
        model.get(0).getProvinceList().get(0).getCityList().clear();
        CityCacheHelper.saveSubProvinceModel(model);
        assertFalse(Robolectric.buildActivity(SelectCityActivity.class, new Intent()).setup().get().isFinishing());
    }
}
