/*
 * Starts an FFmpeg command on RxFFmpeg's asynchronous runner and calls the listener's start hook
 * first.
 */
package cn.cylaro.jrqx.util.ffmpeg;

import cn.cylaro.jrqx.util.LogUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class FFmpegInvoke {
    //异步
    public static void runCommandAsync(String[] command, OnInvokeListener onInvokeListener) {
        onInvokeListener.onInvokeStart();

        // An exception thrown while launching goes to onError on the calling thread and to the
        // log.
        try {
            RxFFmpegInvoke.getInstance().runCommandAsync(command, onInvokeListener);
        } catch (Exception e) {
            onInvokeListener.onError(e.getMessage());
            LogUtils.d(FFmpegUtil.TAG, e.getMessage());
        }
    }

}
