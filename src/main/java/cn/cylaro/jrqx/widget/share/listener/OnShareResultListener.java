/*
 * Base for share callbacks whose completion and error hooks run on the main thread. Subclasses
 * override onShareSuccess or onShareFailure, which do nothing by default, and a cancel is ignored.
 */
package cn.cylaro.jrqx.widget.share.listener;

import android.os.Handler;
import android.os.Looper;

import cn.cylaro.jrqx.widget.share.ShareInfoBean;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnShareResultListener implements PlatformActionListener {

    private ShareInfoBean entity;

    public OnShareResultListener(ShareInfoBean entity) {
        this.entity = entity;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // A main-looper Handler is created for each callback and the hook is posted to it, so
        // overrides can touch views even when the platform reports from another thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onShareSuccess();
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onShareFailure();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    public void onShareSuccess() {

    }

    public void onShareFailure() {

    }

    public void onDialogDismiss() {

    }
}
