/*
 * Keeps one loading dialog with a message line, 70% of the screen wide, in a static field tied to
 * the context it was created with. getInstance reuses or replaces it, and callers show it and
 * change its text through the instance methods. dismiss clears the field.
 */
package cn.cylaro.jrqx.widget.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ServerConfig;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ToastUtils;

public class LoadingDialog extends AppCompatDialog {
    /**
     * Shared by all methods; non-null only between creation and dismiss().
     */
    private static LoadingDialog dialog;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Later calls with the same context return the cached dialog; another context, such as the
     * next screen after one closed with the dialog up, dismisses it and gets a new one.
     */
    public static LoadingDialog getInstance(Context context) {
        // The dialog's context wraps the one it was built with, so its base context is compared by
        // reference with the caller's; dismiss() nulls the field, which sends control into the
        // creation branch below.
        if (dialog != null && ((ContextWrapper) dialog.getContext()).getBaseContext() != context) {
            dialog.dismiss();
        }
        if (dialog == null) {
            dialog = new LoadingDialog(context, R.style.dialog_custom);
            View view = View.inflate(context, R.layout.dialog_loading, null);
            dialog.setContentView(view);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Example: a 1080 px wide screen gives 756 px.
            attributes.width = (int) (DisplayUtils.getScreenWidth() * 0.7);
            dialog.getWindow().setAttributes(attributes);
        }
        return dialog;
    }

    /**
     * Null when nothing is cached or visible, with a toast in debug builds.
     */
    public static LoadingDialog getShowingDialog() {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        } else {
            if (ServerConfig.DEBUG) {
                ToastUtils.showShort("dialog为空，请检查代码逻辑");
            }
            return null;
        }
    }

    /**
     * Sets the text whenever a dialog is cached, even before show(); updateMessage below changes
     * it only while showing.
     */
    public void setMessage(CharSequence msg) {
        if (dialog != null) {
            TextView tvMsg = dialog.findViewById(R.id.tv_message);
            tvMsg.setText(msg);
        }
    }

    public void updateMessage(CharSequence msg) {
        if (dialog != null && dialog.isShowing()) {
            TextView tvMsg = dialog.findViewById(R.id.tv_message);
            tvMsg.setText(msg);
        }
    }

    @Override
    public void dismiss() {
        // Window exceptions are swallowed and the static field is cleared, even when a different
        // instance from the cached one is dismissed.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        } finally {
            if (dialog != null) {
                dialog = null;
            }
        }
    }

}
