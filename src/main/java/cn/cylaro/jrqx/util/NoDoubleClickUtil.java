/*
 * Reports a call as a double click when it comes within 500 ms of the previous call. The timestamp
 * is static and shared by every caller.
 */
package cn.cylaro.jrqx.util;

public class NoDoubleClickUtil
{
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;

    public synchronized static boolean isDoubleClick()
    {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if (currentTime - lastClickTime > SPACE_TIME)
        {
            doubleClick = false;
        } else
        {
            doubleClick = true;
        }
        // Updated on every call, so taps each 400 ms apart all count as double clicks after the
        // first; the first ever call returns false.
        lastClickTime = currentTime;
        return doubleClick;
    }
}
