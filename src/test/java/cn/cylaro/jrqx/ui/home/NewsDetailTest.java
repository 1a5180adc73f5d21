/*
 * Opens the news detail screen with the extras a news row passes, then checks the title bar and
 * the URL the web view loaded. It then opens the share panel from the title bar's right-hand text
 * and checks that the copy-link row puts that URL on the clipboard. withText and shows search the
 * panel's list rows for a text. The list has to be measured and laid out first so that it has rows
 * to search.
 */
package cn.cylaro.jrqx.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.TestSupport;
import cn.cylaro.jrqx.ui.home.activity.NewsDetailActivity;
import cn.cylaro.jrqx.widget.TitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/**
 * Reading a news item and sharing it from the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    /**
     * Replaced for each test by TestSupport.server in setUp.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.server();
    }

    @Test
    public void showsThePageAndSharesItThroughTheSharePanel() {
        // the extras a news row hands on
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_host) + "web/news/203";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("id", "203").putExtra("title", "夏季用车注意事项").putExtra("url", url);
        // setup() drives the activity through create, start and resume, so its views are ready to
        // read.
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();

        TitleBar titleBar = activity.findViewById(R.id.titleBar);
        assertEquals("夏季用车注意事项", titleBar.getTvTitle().getText().toString());
        // Robolectric's shadow WebView records the last URL passed to it for loading.
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());

        titleBar.getTvRight().performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog panel = ShadowDialog.getLatestDialog();
        RecyclerView targets = panel.findViewById(R.id.recyclerView);
        // A RecyclerView adds child rows only during layout. Without this measure (exactly 1080
        // wide, at most 1920 tall) and layout, getChildCount is 0 and withText finds nothing.
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        targets.layout(0, 0, 1080, targets.getMeasuredHeight());

        // "copy link" copies the link the server gave for this item
        View copy = withText(targets, "复制链接");
        assertNotNull(copy);
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The row of the list that shows the text. */
    private static View withText(RecyclerView list, String text) {
        // Only rows currently attached to the list are checked, so a row beyond the laid-out
        // height is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, text)) {
                return row;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // Recursive: returns true as soon as any TextView in the row's subtree shows exactly the
        // text.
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
