package cn.cylaro.jrqx.widget.share.listener;

/**
 * AuthResultListener calls onSuccess after saving the user, and onFailure on auth or login error.
 */
public interface BaseLoginResultListener {

    void onSuccess();

    void onFailure();

    void onDismiss();
}
