// Stand-in for Baidu map's SDKInitializer: keeps the privacy flag and the context; the stand-in map needs no setup.
package com.baidu.mapapi;

import android.content.Context;

/**
 * 地图 SDK 初始化
 */
public class SDKInitializer {
    private static boolean sAgreePrivacy;
    private static Context sContext;

    public static void setAgreePrivacy(Context context, boolean agree) {
        sAgreePrivacy = agree;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
