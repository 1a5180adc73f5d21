/*
 * Debug-only wrappers around android.util.Log. Each level method emits nothing unless
 * ServerConfig.DEBUG is true; otherwise it prefixes the message with the caller's simple class
 * name, method and source line, taken from getTraceInfo.
 */
package cn.cylaro.jrqx.util;

import android.util.Log;

import cn.cylaro.jrqx.http.ServerConfig;

/**
 * 仅调试用
 */
public class LogUtils {

    public static void i(String tag, String message) {
        if (ServerConfig.DEBUG) {
            Log.i(tag, getTraceInfo() + "  :  " + message);
        }
    }

    public static void w(String tag, String message) {
        if (ServerConfig.DEBUG) {
            Log.w(tag, getTraceInfo() + "  :  " + message);
        }
    }

    public static void e(String tag, String message) {
        if (ServerConfig.DEBUG) {
            Log.e(tag, getTraceInfo() + "  :  " + message);
        }
    }

    public static void d(String tag, String message) {
        if (ServerConfig.DEBUG) {
            Log.d(tag, getTraceInfo() + "  :  " + message);
        }
    }

    public static void v(String tag, String message) {
        if (ServerConfig.DEBUG) {
            Log.v(tag, getTraceInfo() + "  :  " + message);
        }
    }

    /**
     * @return :跟踪信息
     * @Description :获取信息源
     */
    private static String getTraceInfo() {
        StringBuffer sb = new StringBuffer();
        // Index 0 is getTraceInfo itself, 1 is the public level method, and 2 is the code that
        // called that method. This holds only while getTraceInfo is called directly from the level
        // methods.
        StackTraceElement[] stacks = new Throwable().getStackTrace();

        String className = stacks[2].getClassName();
        int index = className.lastIndexOf('.');
        if (index >= 0) {
            // Keeps the simple name, e.g. "cn.cylaro.jrqx.util.LocationUtil" becomes
            // "LocationUtil". Nested classes keep their "$" part.
            className = className.substring(index + 1, className.length());
        }

        String methodName = stacks[2].getMethodName();
        int lineNumber = stacks[2].getLineNumber();
        // Produces text like "LocationUtil$MyLocationListener->onReceiveLocation()->42", which is
        // then joined to the message with "  :  ".
        sb.append(className)
                .append("->")
                .append(methodName)
                .append("()->")
                .append(lineNumber);

        return sb.toString();
    }
}
