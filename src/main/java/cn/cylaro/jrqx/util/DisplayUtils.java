/*
 * Converts dp to pixels and reads screen sizes, all but getRealScreenHeight through the
 * application context's display metrics.
 */
package cn.cylaro.jrqx.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import cn.cylaro.jrqx.app.App;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtils {

    public static int dp2px(float dpValue) {
        float scale = App.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest; e.g. 10dp at density 2.75 gives 27.5 +
        // 0.5, truncated to 28 instead of 27.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth() {
        return App.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 可用高度，不含导航栏
     */
    public static int getScreenHeight() {
        return App.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕真实高度，含状态栏和导航栏
     */
    public static int getRealScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 16:9 横屏视频在屏幕宽度下的高度
     */
    public static int getNormalVideoHeight() {
        // Integer maths, multiplying first; e.g. width 1080 gives 1080 * 9 / 16 = 607.
        return getScreenWidth() * 9 / 16;
    }
}
