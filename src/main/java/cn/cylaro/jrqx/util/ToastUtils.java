/*
 * Shows toasts centered on the screen through ToastCompat, using the application context. Each
 * show method swallows any exception, so a failed toast never reaches the caller.
 * showShortInThread posts to the main looper for callers on other threads. showNoMoreData posts to
 * the refresh layout's view queue to show a message and turn off load-more.
 */
package cn.cylaro.jrqx.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.widget.ToastCompat;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Toast工具
 */

public class ToastUtils {

    /**
     * The int overloads pass a string resource id rather than text.
     */
    public static void showShort(int message) {
        try {
            Toast toast = ToastCompat.makeText(App.getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
        }
    }

    public static void showShort(CharSequence message) {
        try {
            Toast toast = ToastCompat.makeText(App.getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {

        }

    }

    public static void showShortInThread(CharSequence message) {
        // Toast不可在子线程中直接使用：it is posted to the main looper, so the calling thread needs
        // no looper of its own and returns at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showShort(message);
            }
        });
    }

    public static void showLong(int message) {
        try {
            Toast toast = ToastCompat.makeText(App.getContext(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {

        }
    }

    public static void showLong(CharSequence message) {
        try {
            Toast toast = ToastCompat.makeText(App.getContext(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {

        }
    }

    public static void showNoMoreData(SmartRefreshLayout refreshLayout) {
        // Runs on the UI thread after the layout's queued work. Load-more stays disabled until the
        // caller enables it again.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort("没有更多数据");
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

}
