/*
 * Keeps one fixed-width upload progress dialog in a static field. getInstance builds it once and
 * then reuses it whatever context is passed, and getShowingDialog returns it only while it is
 * visible. The instance methods update its message and progress. Both its cancel button and
 * dismiss() clear the field, so the next upload gets a new dialog.
 */
package cn.cylaro.jrqx.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ServerConfig;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.StringUtils;
import cn.cylaro.jrqx.util.ToastUtils;

public class UploadLoadingDialog extends AppCompatDialog {
    private static UploadLoadingDialog dialog;

    public UploadLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static UploadLoadingDialog getInstance(Context context) {
        if (dialog == null) {
            dialog = new UploadLoadingDialog(context, R.style.dialog_custom);
            View view = View.inflate(context, R.layout.dialog_upload_loading, null);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            dialog.setContentView(view);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Fixed at 230 dp, converted to pixels for the screen density.
            attributes.width = DisplayUtils.dp2px(230.0F);
            dialog.getWindow().setAttributes(attributes);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses the cached dialog, which clears the static field through the
                    // override below.
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * Null when nothing is cached or visible; debug builds also show a warning toast.
     */
    public static UploadLoadingDialog getShowingDialog() {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        } else {
            if (ServerConfig.DEBUG) {
                ToastUtils.showShort("dialog为空，请检查代码逻辑");
            }
            return null;
        }
    }

    public void setMessage(CharSequence msg) {
        if (dialog != null) {
            TextView tvMsg = dialog.findViewById(R.id.tv_message);
            tvMsg.setText(msg);
        }
    }

    /**
     * Expects a fraction from 0 to 1: 0.5 sets the bar to 50, and the text comes from
     * StringUtils.parsePercent. Does nothing while hidden.
     */
    public void updateProgress(double progress) {
        if (dialog != null && dialog.isShowing()) {
            ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
            TextView tvProgress = dialog.findViewById(R.id.tv_progress);
            progressBar.setProgress((int)(progress * 100));
            tvProgress.setText(StringUtils.parsePercent(progress));
        }
    }

    @Override
    public void dismiss() {
        // Swallows window exceptions and clears the static field, so getShowingDialog then returns
        // null.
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
