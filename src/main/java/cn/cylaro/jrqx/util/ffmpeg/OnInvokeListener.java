/*
 * Adapts RxFFmpeg's listener: finish and positive progress are posted to the main thread as
 * onInvokeEnd and onInvokeProgress, cancel does nothing, and errors are only logged unless a
 * subclass overrides onError.
 */
package cn.cylaro.jrqx.util.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import cn.cylaro.jrqx.util.LogUtils;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public abstract class OnInvokeListener implements RxFFmpegInvoke.IFFmpegListener {
    protected abstract void onInvokeStart();

    protected abstract void onInvokeEnd();

    public void onInvokeProgress(int progress) {
    }

    @Override
    public void onFinish() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onInvokeEnd();
            }
        });
    }

    @Override
    public void onProgress(final int progress, final long progressTime) {
        LogUtils.e(FFmpegUtil.TAG, "progress:" + progress);
        // Posting to the main looper lets subclasses touch views; progress of 0 or below is
        // dropped.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progress > 0)
                    onInvokeProgress(progress);
            }
        });
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(String message) {
        LogUtils.e(FFmpegUtil.TAG, message);
    }
}
