/*
 * Static helpers that build bottom-sheet dialogs through DialogUtils. The photo chooser explains
 * and requests permissions when needed, then starts PictureSelector with
 * PictureConfig.CHOOSE_REQUEST so the result reaches the calling Activity; the context is cast to
 * Activity, so it must be one. The share and download dialogs share one static dialog reference,
 * so only one of them can be showing at a time, and dismissShareDialog closes whichever it is. The
 * comment dialog wires an EditText to a send callback and raises the soft keyboard.
 */
package cn.cylaro.jrqx.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.app.listener.OnTextChangeListener;
import cn.cylaro.jrqx.ui.home.view.CommentFootView;
import cn.cylaro.jrqx.util.permission.PermissionsChecker;
import cn.cylaro.jrqx.util.permission.RequestCode;
import cn.cylaro.jrqx.util.permission.XPermissionUtils;
import cn.cylaro.jrqx.widget.dialog.OnDialogItemClickListener;
import cn.cylaro.jrqx.widget.share.ShareInfoBean;
import cn.cylaro.jrqx.widget.share.ShareView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class DialogHelper {

    /**
     * This one reference is shared by showShareDialog, showDownloadDialog and dismissShareDialog.
     */
    private static Dialog shareDialog;

    public static void showSelectPhotoDialog(Context context, int maxSelectNum, List<LocalMedia> selectMedia) {
        showSelectPhotoDialog(context, maxSelectNum, selectMedia, false);
    }

    public static void showSelectPhotoDialog(Context context, int maxSelectNum, List<LocalMedia> selectMedia, boolean isDisplayCamera) {
        CharSequence[] stringItems = new CharSequence[]{"拍照", "本地相册", "取消"};
        DialogUtils.showBottomMenuDialog(context, stringItems, position -> {
            // Position 0 is the camera and 1 is the gallery; position 2, cancel, matches no case,
            // so nothing is launched.
            switch (position) {
                case 0: //拍照
                    PermissionsChecker mPermissionsChecker = new PermissionsChecker(context);
                    // The camera path needs both storage write and camera access; if either is
                    // missing, an explanation dialog is shown first, and its confirm button starts
                    // the request, which also asks for storage read.
                    if (mPermissionsChecker.lacksPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        DialogUtils.showOkCancelDialog(context, "将申请使用您手机的存储、相机的访问权限", "用于拍照更换头像", (dialog, which) -> {
                            XPermissionUtils.requestPermissions(context, RequestCode.EXTERNAL, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new XPermissionUtils.OnPermissionListener() {

                                @Override
                                public void onPermissionGranted() {
                                    PictureSelector.create((Activity) context)
                                            .openCamera(SelectMimeType.ofImage())
                                            .setSelectedData(selectMedia)
                                            .forResultActivity(PictureConfig.CHOOSE_REQUEST);
                                }

                                @Override
                                public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                    // If the user chose never to be asked again, the storage
                                    // permission dialog from DialogUtils is shown; otherwise an
                                    // alert whose confirm button requests only the denied
                                    // permissions again.
                                    if (alwaysDenied) {
                                        DialogUtils.showExternalStoragePermissionDialog(context);
                                    } else {
                                        DialogUtils.showPermissionAlertDialog(context, "存储", (alertDialog, alertWhich) -> XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, RequestCode.EXTERNAL));
                                    }
                                }
                            });
                        });
                    } else {
                        // With permissions already granted, the camera opens directly. Camera and
                        // gallery results both use CHOOSE_REQUEST, so the request code alone can't
                        // tell the caller which source produced them.
                        PictureSelector.create((Activity) context)
                                .openCamera(SelectMimeType.ofImage())
                                .setSelectedData(selectMedia)
                                .forResultActivity(PictureConfig.CHOOSE_REQUEST);
                    }
                    break;
                case 1:
                    PermissionsChecker mReadPermissionsChecker = new PermissionsChecker(context);
                    // The gallery path checks only storage read; when it is missing, the
                    // explanation dialog's confirm button opens the gallery.
                    if (mReadPermissionsChecker.lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        DialogUtils.showOkCancelDialog(context, "将申请使用您手机的相册访问权限", "用于选取照片更换头像", (dialog, which) -> {
                            // Images only, up to maxSelectNum in multiple mode, no camera tile and
                            // no GIFs, with the previous selection preselected.
                            PictureSelector.create((Activity) context)
                                    .openGallery(SelectMimeType.ofImage())
                                    .setImageEngine(GlideEngine.createGlideEngine())
                                    .setMaxSelectNum(maxSelectNum)
                                    .setSelectionMode(SelectModeConfig.MULTIPLE)
                                    .isDisplayCamera(false)
                                    .isGif(false)
                                    .setSelectedData(selectMedia)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        });
                    } else {
                        PictureSelector.create((Activity) context)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(maxSelectNum)
                                .setSelectionMode(SelectModeConfig.MULTIPLE)
                                .isDisplayCamera(false)
                                .isGif(false)
                                .setSelectedData(selectMedia)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                    break;
            }
        });
    }

    public static Dialog showShareDialog(Context context, final ShareInfoBean bean) {
        // A dialog that is already showing is returned as it is, and the new bean is ignored.
        if (shareDialog != null && shareDialog.isShowing()) {
            return shareDialog;
        }
        shareDialog = DialogUtils.showBottomDialog(context, R.layout.dialog_share_bottom);
        ShareView view = shareDialog.findViewById(R.id.shareView);
        TextView cancelView = shareDialog.findViewById(R.id.tv_cancel);
        // ShareView receives the dialog itself, so the share view can close the dialog on its own.
        if (view != null) {
            view.initData(shareDialog, bean);
        }
        // Every way of closing the dialog is forwarded to the bean's share listener if one is set:
        // the cancel button, ShareView closing it, or a back press.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bean.getShareListener() != null){
                    bean.getShareListener().onDialogDismiss();
                }
            }
        });
        // The click reads the static field when it happens, so it dismisses whatever dialog that
        // field holds at that moment.
        cancelView.setOnClickListener(v -> {
            shareDialog.dismiss();
        });

        return shareDialog;
    }

    public static void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Built and wired the same way as showShareDialog, so an open share dialog also blocks a
     * download dialog from opening, and the reverse.
     */
    public static Dialog showDownloadDialog(Context context, final ShareInfoBean bean) {
        if (shareDialog != null && shareDialog.isShowing()) {
            return shareDialog;
        }
        shareDialog = DialogUtils.showBottomDialog(context, R.layout.dialog_share_bottom);
        ShareView view = shareDialog.findViewById(R.id.shareView);
        TextView cancelView = shareDialog.findViewById(R.id.tv_cancel);
        if (view != null) {
            view.initData(shareDialog, bean);
        }
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bean.getShareListener() != null){
                    bean.getShareListener().onDialogDismiss();
                }
            }
        });
        cancelView.setOnClickListener(v -> shareDialog.dismiss());

        return shareDialog;
    }

    public static void showPictureSaveDialog(Context context, View.OnClickListener listener) {
        CharSequence[] stringItems = new CharSequence[]{"保存", "取消"};
        DialogUtils.showBottomMenuDialog(context, stringItems, position -> {
            // Only "保存" (Save) calls back, and it passes a null View, so the listener must not use
            // its argument.
            if (position == 0) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
    }

    /**
     * Each call makes a new dialog that is not kept in the static field, so the caller owns and
     * dismisses it.
     */
    public static Dialog showCommentDialog(Context context, String hint, final String content, CommentFootView.DetailCommentFootListener listener) {
        Dialog dialog = DialogUtils.showBottomDialog(context, R.layout.view_send_comment);

        TextView sendView = dialog.findViewById(R.id.tv_dialog_send);
        EditText mEditContent = dialog.findViewById(R.id.edt_dialog_comment_text);
        mEditContent.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // On every edit, the background changes to the rounded-corner shape once the text
                // wraps past one line and back to the pill shape on a single line.
                if (mEditContent.getLineCount() > 1) {
                    mEditContent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_input_corner));
                } else {
                    mEditContent.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_gray_input_circle));
                }
            }
        });

        sendView.setOnClickListener(v -> {
            if (listener != null) {
                // The EditText itself is passed so the listener can read the text and clear it
                // after sending.
                listener.onSendClick(mEditContent);
            }
        });
        // The text watcher is already attached, so this prefill also goes through the background
        // check.
        mEditContent.setText(content);
        mEditContent.setHint(hint);
        // Focus is requested before the keyboard is shown so that the input goes to this field.
        mEditContent.requestFocus();
        UiHelper.showSoftKeyboard(mEditContent);
        dialog.setOnDismissListener(di -> {
            if (listener != null) {
                listener.onDialogDismiss(di);
            }
        });
        return dialog;
    }
}
