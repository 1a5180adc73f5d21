package cn.cylaro.jrqx.app;

import android.content.Context;

/**
 * 友盟统计。Stand-in for the Umeng analytics SDK's start: no analytics service is reachable here,
 * so init does nothing.
 */
public class UmengAgent {

    /**
     * 用户同意隐私政策后调用
     */
    public static void init(Context context) {
    }
}
