/*
 * Base subscriber for network streams that shows an optional loading dialog, forwards each item to
 * onSuccess and turns any error into a code and message for onFailure. The dialog is shown in
 * onStart only when a context was given, and hidden in onComplete or onError. onNext leaves it up,
 * so onSuccess runs while it is still showing.
 */
package cn.cylaro.jrqx.http.parser;

import android.content.Context;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.exception.ServerException;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.NetUtils;
import cn.cylaro.jrqx.util.ToastUtils;

import com.google.gson.JsonParseException;

import io.reactivex.subscribers.ResourceSubscriber;

public abstract class RxModelSubscriber<T> extends ResourceSubscriber<T> {
    protected Context mContext;
    protected boolean showLoading;
    protected boolean showToast;
    protected static String TAG = ApiFactory.TAG;

    public RxModelSubscriber() {
        this(null);
    }

    public RxModelSubscriber(Context context) {
        this(context, false);
    }

    public RxModelSubscriber(Context context, boolean showLoading) {
        this(context, showLoading, false);
    }

    /**
     * Context may be null, which only suppresses the loading dialog; showToast affects server
     * errors alone.
     */
    public RxModelSubscriber(Context context, boolean showLoading, boolean showToast) {
        this.mContext = context;
        this.showLoading = showLoading;
        this.showToast = showToast;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mContext != null && showLoading) {
            DialogUtils.showDefaultLoadingDialog(mContext);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {

        // Dismisses whenever showLoading is set, even if no dialog was shown because the context
        // was null.
        if (showLoading) {
            DialogUtils.dismissLoadingDialog();
        }
        // Connectivity is checked first, so while offline every error, a server or parse error
        // included, is reported as NET_DISCONNECT.
        boolean net = NetUtils.isConnected(App.getContext());
        if (!net) {
            LogUtils.e(TAG, App.getContext().getString(R.string.net_disconnect));
            onFailure(ServerCode.NET_DISCONNECT, App.getContext().getString(R.string.net_disconnect));
        } else if (t instanceof ServerException) {
            if (showToast) {
                ToastUtils.showShort(((ServerException) t).getErrorMsg());
            }
            LogUtils.e(TAG, ((ServerException) t).getErrorCode() + ":" + ((ServerException) t).getErrorMsg());
            onFailure(((ServerException) t).getErrorCode(), ((ServerException) t).getErrorMsg());
        } else if (t instanceof JsonParseException) {
            LogUtils.e(TAG, App.getContext().getString(R.string.parse_error) + ":" + t.getMessage());
            onFailure(ServerCode.PARSE_ERROR, App.getContext().getString(R.string.parse_error));
        } else {
            LogUtils.e(TAG, App.getContext().getString(R.string.net_error) + ":" + t.toString());
            onFailure(ServerCode.NET_ERROR, App.getContext().getString(R.string.net_error));
        }
    }

    @Override
    public void onComplete() {
        if (showLoading) {
            DialogUtils.dismissLoadingDialog();
        }
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(int code, String message);
}
