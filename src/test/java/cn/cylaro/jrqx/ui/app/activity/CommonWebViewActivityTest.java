/*
 * Opens CommonWebViewActivity with title, url and optional showShare extras, then checks the title
 * bar text, the URL loaded into the WebView and the share action. open() builds the intent and
 * runs the activity to resumed. Leaving showShare out tests the screen's default, under which the
 * share button is visible and opens a share dialog that tv_cancel closes.
 */
package cn.cylaro.jrqx.ui.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.http.WebUrlConfig;
import cn.cylaro.jrqx.widget.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Before
    public void startServer() {
        // Runs before the test so that any request the page makes has the test server to reach.
        TestSupport.server();
    }

    /**
     * showShare is a nullable Boolean so a caller can leave the extra out entirely rather than
     * send false.
     */
    private static CommonWebViewActivity open(String title, String url, Boolean showShare) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        if (showShare != null) {
            intent.putExtra("showShare", showShare);
        }
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pageShowsTitleLoadsUrlAndShares() {
        CommonWebViewActivity about = open("关于我们", WebUrlConfig.ABOUT_US, false);
        TitleBar titleBar = about.findViewById(R.id.titleBar);
        assertEquals("关于我们", titleBar.getTvTitle().getText().toString());
        assertEquals(WebUrlConfig.ABOUT_US, Shadows.shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        // With showShare false the right-hand action is INVISIBLE, so it still takes its space in
        // the bar but is not shown.
        assertEquals(View.INVISIBLE, titleBar.getTvRight().getVisibility());

        // Derives a second page URL on the same host by swapping the aboutus part of the address
        // for ad.
        String ad = WebUrlConfig.ABOUT_US.replace("aboutus", "ad");
        CommonWebViewActivity page = open("夏季空调检测特惠", ad, null);
        titleBar = page.findViewById(R.id.titleBar);
        assertEquals(View.VISIBLE, titleBar.getTvRight().getVisibility());
        titleBar.getTvRight().performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertTrue(share.findViewById(R.id.shareView) != null);
        // tv_cancel in the share dialog dismisses it without sharing.
        share.findViewById(R.id.tv_cancel).performClick();
        assertFalse(share.isShowing());
    }
}
