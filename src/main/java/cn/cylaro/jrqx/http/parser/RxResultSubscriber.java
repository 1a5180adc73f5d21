/*
 * Subscriber for calls whose payload is the whole Result, as emitted by resultTransform, reporting
 * only its code and message.
 */
package cn.cylaro.jrqx.http.parser;

import android.content.Context;

public abstract class RxResultSubscriber<T> extends RxModelSubscriber<T> {
    public RxResultSubscriber() {
    }

    public RxResultSubscriber(Context context) {
        super(context);
    }

    public RxResultSubscriber(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    public RxResultSubscriber(Context context, boolean showLoading, boolean showToast) {
        super(context, showLoading, showToast);
    }

    @Override
    protected void onSuccess(T t) {
        // Items that are not a Result are dropped, so neither callback runs for them.
        if (t instanceof Result) {
            Result result = (Result) t;
            onSuccess(result.getCode(), result.getMsg());
        }
    }

    protected abstract void onSuccess(int code, String message);

    protected abstract void onFailure(int code, String message);
}
