/*
 * Adapts BaseLoginResultListener to protected hooks: subclasses must implement onLoginSuccess,
 * while failure and dismiss do nothing by default.
 */
package cn.cylaro.jrqx.widget.share.listener;

public abstract class OnLoginResultListener implements BaseLoginResultListener {

    @Override
    public void onSuccess() {
        onLoginSuccess();
    }

    @Override
    public void onFailure() {
        onLoginFailure();
    }

    @Override
    public void onDismiss() {
        onDialogDismiss();
    }

    protected abstract void onLoginSuccess();

    protected void onLoginFailure() {

    }

    protected void onDialogDismiss() {

    }
}
