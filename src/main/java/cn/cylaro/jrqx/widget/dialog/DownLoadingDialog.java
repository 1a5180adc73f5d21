/*
 * Shows one shared bottom sheet with a progress bar, percentage text, message and cancel button
 * while a download runs. getInstance builds it and caches it in a static field on first use, then
 * returns the same dialog whatever context is passed. getShowingDialog hands it out only while it
 * is visible. The instance methods act on that cached dialog, and dismiss clears the field so the
 * next getInstance builds a fresh one.
 */
package cn.cylaro.jrqx.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ServerConfig;
import cn.cylaro.jrqx.util.ToastUtils;

public class DownLoadingDialog extends AppCompatDialog {
    /**
     * Cache shared by every static and instance method here; null means the next getInstance
     * inflates a new dialog.
     */
    private static DownLoadingDialog dialog;

    public DownLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static DownLoadingDialog getInstance(Context context) {
        if (dialog == null) {
            // Built only on the first call or after dismiss(); while a dialog is cached, the
            // context passed in is not used.
            dialog = new DownLoadingDialog(context, R.style.dialog_custom);

            View view = View.inflate(context, R.layout.dialog_share_download, null);

            TextView tvCancel = view.findViewById(R.id.tv_cancel);

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.anim_dialog_bottom);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dialog.cancel() ends in dismiss(), so tapping cancel also clears the cached
                    // field.
                    dialog.cancel();
                }
            });
        }
        return dialog;
    }

    /**
     * Returns null when nothing is cached or it is hidden; debug builds also show a toast so the
     * caller notices.
     */
    public static DownLoadingDialog getShowingDialog() {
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
     * Works before show() too, since the content view was added at creation.
     */
    public void setMessage(CharSequence msg) {
        if (dialog != null) {
            TextView tvMsg = dialog.findViewById(R.id.tv_message);
            tvMsg.setText(msg);
        }
    }

    /**
     * Expects a percentage, not a fraction: 42.9 truncates to 42, sets the bar to 42 and shows
     * "42%". Ignored while the dialog is hidden.
     */
    public void updateProgress(double progress) {
        if (dialog != null && dialog.isShowing()) {
            ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
            TextView tvProgress = dialog.findViewById(R.id.tv_progress);
            int progressInt = (int)progress;
            progressBar.setProgress(progressInt);
            tvProgress.setText(progressInt + "%");
        }
    }

    @Override
    public void dismiss() {
        // Window exceptions are swallowed, and the static field is cleared in finally whichever
        // instance this is, so getInstance never returns a dismissed dialog.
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
