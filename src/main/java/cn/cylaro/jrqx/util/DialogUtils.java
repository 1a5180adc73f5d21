/*
 * Builds and shows dialogs: custom layouts centered or at the bottom, alerts with an optional
 * title and cancel button, permission prompts that can open the app's settings page, and a loading
 * dialog and a download dialog tracked in static fields. The tracked dialogs follow a show,
 * update, dismiss sequence: updates do nothing unless a show came first, and dismiss clears the
 * field so later updates are ignored. Most alerts funnel into showAlertDialog, so its empty-text
 * rules apply to all of them.
 */
package cn.cylaro.jrqx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.widget.dialog.BottomMenuDialog;
import cn.cylaro.jrqx.widget.dialog.DownLoadingDialog;
import cn.cylaro.jrqx.widget.dialog.LoadingDialog;
import cn.cylaro.jrqx.widget.dialog.OnDialogItemClickListener;

/**
 * 对话框工具。Every show* method shows the dialog itself.
 */
public class DialogUtils {

    /**
     * Shared by every caller, so only one loading dialog is tracked at a time; a second show
     * replaces the reference.
     */
    private static LoadingDialog loadingDialog;
    /**
     * Tracked the same way as loadingDialog, for the download dialog.
     */
    private static DownLoadingDialog downLoadingDialog;

    /**
     * 居中的自定义布局对话框
     */
    public static Dialog showCenterDialog(Context context, int layoutId) {
        // Returns the shown dialog so the caller can find views in layoutId and dismiss it.
        Dialog dialog = new AppCompatDialog(context, R.style.dialog_custom);
        dialog.setContentView(layoutId);
        dialog.show();
        return dialog;
    }

    /**
     * 底部弹出、铺满宽度的自定义布局对话框
     */
    public static Dialog showBottomDialog(Context context, int layoutId) {
        Dialog dialog = new AppCompatDialog(context, R.style.dialog_custom);
        dialog.setContentView(layoutId);
        // Gravity, animation and width are set on the window before show, so the dialog appears at
        // the bottom with the bottom animation from the first frame.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_dialog_bottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT makes the dialog as wide as its window allows.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * 底部菜单，最后一项为底部按钮
     */
    public static void showBottomMenuDialog(Context context, CharSequence[] menuArr, OnDialogItemClickListener listener) {
        // The builder creates and shows the menu in one step; nothing is returned, so the caller
        // cannot dismiss it directly.
        new BottomMenuDialog.Builder(context, menuArr, listener).create().show();
    }

    /**
     * An empty title or cancelText leaves out the title or the cancel button. A choice is needed:
     * back does not close it.
     */
    public static void showAlertDialog(Context context, String title, String msg, String cancelText, String okText,
                                       DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
        // setCancelable(false) means back and outside taps do nothing, so a button must close it.
        // setPositiveButton is always called, while title and cancel depend on the checks below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(okText, okListener);
        // TextUtils.isEmpty covers both null and "", so either one leaves out the title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Without a cancel button, and with the dialog not cancelable, only the OK button can
        // close it.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        builder.show();
    }

    public static void showOkCancelDialog(Context context, String title, String msg, DialogInterface.OnClickListener okListener) {
        // A null cancelListener means the cancel button just closes the dialog.
        showAlertDialog(context, title, msg, "取消", "确定", null, okListener);
    }

    public static void showConfirmAlertDialog(Context context, String title, String msg, String okText, DialogInterface.OnClickListener okListener) {
        showAlertDialog(context, title, msg, "取消", okText, null, okListener);
    }

    /**
     * 权限被拒绝后，询问是否重新申请
     */
    public static void showPermissionAlertDialog(Context context, String name, DialogInterface.OnClickListener okListener) {
        // name is inserted into the message, e.g. "相机" gives 需要相机权限才能使用该功能，是否重新申请？
        showAlertDialog(context, "权限申请", "需要" + name + "权限才能使用该功能，是否重新申请？", "取消", "确定", null, okListener);
    }

    public static void showLocationPermissionAlertDialog(Context context, String name, DialogInterface.OnClickListener cancelListener,
                                                         DialogInterface.OnClickListener okListener) {
        // Same text as showPermissionAlertDialog, but it also takes a cancel listener so the
        // caller can react when the request is refused.
        showAlertDialog(context, "权限申请", "需要" + name + "权限才能使用该功能，是否重新申请？", "取消", "确定", cancelListener, okListener);
    }

    /**
     * 存储权限被永久拒绝，引导去设置
     */
    public static void showExternalStoragePermissionDialog(Context context) {
        showSettingsDialog(context, "存储");
    }

    /**
     * 定位权限被永久拒绝，引导去设置
     */
    public static void showLocationPermissionDialog(Context context) {
        showSettingsDialog(context, "位置");
    }

    private static void showSettingsDialog(final Context context, String name) {
        // The OK button opens this app's details page in system settings; the cancel button only
        // closes the dialog.
        showAlertDialog(context, "权限申请", name + "权限已被禁止，请在设置中开启", "取消", "去设置", null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package-scheme URI carrying this app's package name picks which
                        // app's details page opens.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        // Started without FLAG_ACTIVITY_NEW_TASK, so context should be an
                        // Activity.
                        context.startActivity(intent);
                    }
                });
    }

    public static void showDefaultLoadingDialog(Context context) {
        // Back can close it, but outside taps cannot, as showLoadingDialog sets.
        showLoadingDialog(context, "加载中...", true);
    }

    public static void showLoadingDialog(Context context, String msg, boolean cancelable) {
        // Whatever getInstance returns is stored and then reconfigured, so the message and
        // cancelable flag change even if it is already showing.
        loadingDialog = LoadingDialog.getInstance(context);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        // show is skipped while the dialog is showing, so repeated show calls only update its text
        // and flags.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public static void updateLoadingMessage(String msg) {
        if (loadingDialog != null) {
            // Does nothing when no dialog was shown or it was already dismissed.
            loadingDialog.updateMessage(msg);
        }
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field makes later updates and dismisses do nothing and drops the static
            // reference.
            loadingDialog = null;
        }
    }

    /**
     * 下载进度对话框（底部）
     */
    public static DownLoadingDialog showDownLoadingDialog(Context context, boolean cancelable) {
        // Same steps as the loading dialog but with no message; the dialog is also returned so the
        // caller can hold it.
        downLoadingDialog = DownLoadingDialog.getInstance(context);
        downLoadingDialog.setCancelable(cancelable);
        downLoadingDialog.setCanceledOnTouchOutside(false);
        if (!downLoadingDialog.isShowing()) {
            downLoadingDialog.show();
        }
        return downLoadingDialog;
    }

    /**
     * progress 0..100
     */
    public static void updateDownLoadingMessage(int progress) {
        if (downLoadingDialog != null) {
            // progress is passed through unchanged; keeping it in 0..100 is up to the caller.
            downLoadingDialog.updateProgress(progress);
        }
    }

    public static void dismissDownLoadingDialog() {
        if (downLoadingDialog != null) {
            downLoadingDialog.dismiss();
            // Cleared like loadingDialog, so stray progress updates after dismissal are ignored.
            downLoadingDialog = null;
        }
    }
}
