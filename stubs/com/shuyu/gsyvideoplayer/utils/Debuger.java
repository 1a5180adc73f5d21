// Stand-in for GSYVideoPlayer's Debuger: log switch.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class Debuger {
    private static final String TAG = "GSYVideoPlayer";
    private static boolean sDebug;

    public static void enable() {
        sDebug = true;
    }

    public static void printfLog(String log) {
        if (sDebug) {
            Log.i(TAG, log);
        }
    }
}
