/*
 * Carries out the action behind each share-panel entry, keyed by the type codes SimpleShareAdapter
 * assigns. The actions are sending to WeChat, Moments, Weibo, QZone or QQ through MobShareUtil,
 * copying the link, opening the report screen, deleting the video after confirmation, or saving a
 * watermarked copy to the gallery. Every case needs a non-null ShareInfoBean and otherwise does
 * nothing. The share dialog closes once an action starts; when a client app is missing, a toast
 * appears and the dialog stays open for another choice.
 */
package cn.cylaro.jrqx.widget.share.listener;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;

import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.bus.EventBusHelper;
import cn.cylaro.jrqx.bus.event.VideoDeleteEvent;
import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.VideoApi;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.me.activity.ReportActivity;
import cn.cylaro.jrqx.util.DialogHelper;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.ToastUtils;
import cn.cylaro.jrqx.util.ffmpeg.FFmpegInvoke;
import cn.cylaro.jrqx.util.ffmpeg.FFmpegUtil;
import cn.cylaro.jrqx.util.ffmpeg.OnInvokeListener;
import cn.cylaro.jrqx.util.permission.RequestCode;
import cn.cylaro.jrqx.util.permission.XPermissionUtils;
import cn.cylaro.jrqx.widget.dialog.DownLoadingDialog;
import cn.cylaro.jrqx.widget.share.MobShareUtil;
import cn.cylaro.jrqx.widget.share.ShareInfoBean;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.HashMap;

public class OnSimpleShareItemClickListener extends BaseShareItemClickListener {

    private Context context;
    /**
     * The share panel itself, closed after each action that starts.
     */
    private Dialog dialog;
    /**
     * What is being shared; it supplies the url, source id, title and download url the cases use.
     */
    private ShareInfoBean entity;

    public OnSimpleShareItemClickListener(Context context, Dialog dialog, ShareInfoBean entity) {
        this.context = context;
        this.dialog = dialog;
        this.entity = entity;
    }

    @Override
    public void onItemClick(int type) {
        // type is the entry's type code, not its position; for example, copy link is type 5
        // wherever it sits in the list.
        switch (type) {
            case 0:
                if (entity != null) {
                    // WeChat friends and Moments both need the WeChat client; without it only a
                    // toast is shown.
                    if (MobShareUtil.isWeixinAvilible(context)) {
                        MobShareUtil.share2WeChat(context, entity);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort("手机未安装微信");
                    }
                }
                break;
            case 1:
                if (this.entity != null) {
                    if (MobShareUtil.isWeixinAvilible(context)) {
                        MobShareUtil.share2Moments(context, this.entity);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort("手机未安装微信");
                    }
                }
                break;
            case 2:
                if (this.entity != null) {
                    // Weibo sharing starts without any client check.
                    MobShareUtil.share2Sina(context, this.entity);
                    dialog.dismiss();
                }
                break;
            case 3:
                if (this.entity != null) {
                    // QZone and QQ friends both need the QQ client, checked the same way as
                    // WeChat.
                    if (MobShareUtil.isQQClientAvailable(context)) {
                        MobShareUtil.share2QZone(context, this.entity);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort("手机未安装QQ");
                    }
                }
                break;
            case 4:
                if (this.entity != null) {
                    if (MobShareUtil.isQQClientAvailable(context)) {
                        MobShareUtil.share2QQ(context, this.entity);
                        dialog.dismiss();
                    } else {
                        ToastUtils.showShort("手机未安装QQ");
                    }
                }
                break;
            case 5:
                if (this.entity != null) {
                    // The system clipboard comes from the application context and receives the
                    // bean's url as plain text.
                    ClipboardManager cm = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(this.entity.getUrl());
                    ToastUtils.showShort("链接已复制");
                    dialog.dismiss();
                }
                break;
            case 6:
                if (this.entity != null) {
                    Intent intent = new Intent(context, ReportActivity.class);
                    // ReportActivity receives the source id under "id" and the title under
                    // "title".
                    intent.putExtra("id", this.entity.getSourceId());
                    intent.putExtra("title", this.entity.getTitle());
                    this.context.startActivity(intent);
                    dialog.dismiss();
                }
                break;
            case 7:
                if (entity != null) {
                    // Nothing is deleted until the user confirms in this alert; the confirm
                    // handler sends the request.
                    DialogUtils.showConfirmAlertDialog(context, "",
                            "视频删除后将无法找回，确定要删除吗？",
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    HashMap<String, String> map = new HashMap<>();
                                    // The server delete is keyed by the bean's source id.
                                    map.put("id", entity.getSourceId());
                                    // The request is asynchronous, so both dialogs close before
                                    // its result arrives, and the outcome is reported only by
                                    // toast.
                                    ApiClient.requestResult(ApiFactory.create(VideoApi.class).deleteVideo(map), new RxResultSubscriber() {
                                        @Override
                                        protected void onSuccess(int errorCode, String message) {
                                            // On success, a VideoDeleteEvent with the same id is
                                            // sent on the event bus so screens holding that video
                                            // can drop it.
                                            VideoDeleteEvent event = new VideoDeleteEvent();
                                            event.setVideoId(entity.getSourceId());
                                            EventBusHelper.sendVideoDeleteEvent(event);
                                            ToastUtils.showShort("删除成功");
                                        }

                                        @Override
                                        protected void onFailure(int errorCode, String message) {
                                            // The server's error message is shown unchanged.
                                            ToastUtils.showShort(message);
                                        }
                                    });
                                    // This dialog is the alert's own parameter, which shadows the
                                    // field: both the confirm alert and the share dialog close.
                                    dialog.dismiss();
                                    OnSimpleShareItemClickListener.this.dialog.dismiss();
                                }
                            });
                }
                break;
            case 8:
                if (entity != null) {
                    // Saving needs both storage permissions; the callback either starts the job or
                    // explains the refusal.
                    XPermissionUtils.requestPermissions(context, RequestCode.EXTERNAL, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Here the share panel is closed through DialogHelper rather than
                            // through the dialog field.
                            DialogHelper.dismissShareDialog();
                            // This local progress dialog shadows the field; watermarkVideo later
                            // updates and dismisses it through DialogUtils.
                            DownLoadingDialog dialog = DialogUtils.showDownLoadingDialog(context, false);
                            // The target file is named from the bean's title, and the same File
                            // goes to both the job and the cancel handler.
                            final File downloadFile = FileHelper.getDownloadVideoCacheFile(entity.getTitle());
                            watermarkVideo(entity, downloadFile);
                            // Cancelling the progress dialog deletes the partial output, stops the
                            // running FFmpeg process and reports the download as failed.
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    downloadFile.delete();
                                    RxFFmpegInvoke.getInstance().exit();
                                    ToastUtils.showShort("下载失败");
                                }
                            });
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                            // alwaysDenied means the system will no longer prompt, so a dedicated
                            // dialog is shown; otherwise the permissions are requested again after
                            // an explanation.
                            if (alwaysDenied) {
                                DialogUtils.showExternalStoragePermissionDialog(context);
                            } else {
                                DialogUtils.showPermissionAlertDialog(context,
                                        "存储", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the permissions that were denied are
                                                // requested again, under the same request code.
                                                XPermissionUtils.requestPermissionsAgain(context,
                                                        deniedPermissions, RequestCode.EXTERNAL);
                                            }
                                        });
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加水印 并保存到手机
     */
    private static void watermarkVideo(ShareInfoBean shareInfoBean, final File downloadFile) {
        // Builds an FFmpeg command from the bean's download url, a fixed watermark image and the
        // target path, then runs it asynchronously.
        FFmpegInvoke.runCommandAsync(FFmpegUtil.watermarkVideo(
                shareInfoBean.getDownUrl(), "https://upload.example/videoLogo.png", downloadFile.getPath()),
                new OnInvokeListener() {
                    @Override
                    protected void onInvokeStart() {
                        LogUtils.d(FFmpegUtil.TAG, "onInvokeStart");
                    }

                    @Override
                    public void onInvokeProgress(int progress) {
                        super.onInvokeProgress(progress);
                        LogUtils.d(FFmpegUtil.TAG, "progress:" + progress);
                        // Each progress value is written into the download dialog's message.
                        DialogUtils.updateDownLoadingMessage(progress);
                    }

                    @Override
                    protected void onInvokeEnd() {
                        // When the job ends, the output goes to FileHelper.saveVideoToGallery with
                        // the application context, since this static method has no Context of its
                        // own; then the progress dialog closes.
                        FileHelper.saveVideoToGallery(App.getContext(), downloadFile);
                        DialogUtils.dismissDownLoadingDialog();
                        ToastUtils.showLong("保存成功,请前往相册查看");
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.d(FFmpegUtil.TAG, "error:" + message);
                        // Errors are only logged here before the base listener's handling runs.
                        super.onError(message);
                    }
                });
    }
}
