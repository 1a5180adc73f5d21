/*
 * Keeps the application context in a static field so that code without a Context can reach it
 * through getContext. When the class loads, it also installs default SmartRefreshLayout header and
 * footer creators once for every refresh layout, and it holds two public timestamps in
 * milliseconds.
 */
package cn.cylaro.jrqx.app;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;

/**
 * Application。静态 context 在 attachBaseContext 中设置，早于 WebUrlConfig、SpConstant 等类的加载。
 */
public class App extends Application {

    private static Context context;

    // 上次定位的时间（ms）
    public static long lastLocationTime;
    // 上次在移动网络下提示播放视频的时间（ms）
    public static long last4GVideoTime;

    static {
        // 下拉刷新要有刷新头（SmartRefreshLayout 没有刷新头时 autoRefresh/下拉都不刷新）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new RefreshHeaderWrapper(new View(context)));
        // 上拉加载要有加载尾（没有加载尾时 finishLoadMore 结束不了加载，之后再上拉都不加载）
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new View(context)));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned right after super.attachBaseContext, which runs before Application.onCreate;
        // until then getContext returns null.
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
