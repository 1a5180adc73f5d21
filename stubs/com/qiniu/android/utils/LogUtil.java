// Stand-in for Qiniu's LogUtil: writes to android.util.Log.
package com.qiniu.android.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }
}
