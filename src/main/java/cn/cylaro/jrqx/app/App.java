package cn.cylaro.jrqx.app;

import android.app.Application;
import android.content.Context;

/**
 * Application。静态 context 在 attachBaseContext 中设置，早于 WebUrlConfig、SpConstant 等类的加载。
 */
public class App extends Application {

    private static Context context;

    // 上次定位的时间（ms）
    public static long lastLocationTime;
    // 上次在移动网络下提示播放视频的时间（ms）
    public static long last4GVideoTime;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
