/*
 * Downloads an update APK in the background, shows its progress in a custom notification, and
 * hands the finished file to the installer. Callers start it through startUpdateService, which
 * puts the URL and version into the intent. onStartCommand then builds the notification in
 * initView before downloadApk starts the request, because the progress listener and both callbacks
 * write to the notification and RemoteViews fields that initView fills. Every ending (failure,
 * empty length, success or a thrown exception) cancels the notification or stops the service.
 */
package cn.cylaro.jrqx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;
import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.download.ProgressListener;
import cn.cylaro.jrqx.util.AppUtils;
import cn.cylaro.jrqx.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 应用升级更新服务
 */
public class UpdateService extends Service {

    /**
     * One notification id shared by the initial post, every progress update and each cancel, so
     * they all act on the same notification.
     */
    private static final int ID = 0;
    private RemoteViews contentView;
    private NotificationManager mNotificationManager;
    private Notification notification;
    private String downloadUrl, newVersion;
    /**
     * Last percentage pushed to the notification; the progress listener compares new readings
     * against it to limit redraws.
     */
    private int progress;

    public static void startUpdateService(Context context, String downloadUrl, String newVersion) {
        Intent intent = new Intent();
        intent.setAction("cn.cylaro.jrqx.update");
        // Setting the package makes the action-based intent explicit, which Android requires for
        // starting a service.
        intent.setPackage(context.getPackageName());
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("newVersion", newVersion);
        LogUtils.d("UpdateService", downloadUrl);
        LogUtils.d("UpdateService", newVersion);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With the default sticky return value, a restarted service can receive a null intent, so
        // work only starts when extras are actually present.
        if (intent != null) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            newVersion = intent.getStringExtra("newVersion");
            initView();
            downloadApk();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化通知栏
     */
    public void initView() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification needs a channel; the channel id is the package name, the
        // same id passed to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(App.getContext().getPackageName(), "通知", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getContext(), App.getContext().getPackageName());
        builder.setContentTitle("正在下载更新程序...")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
        notification = builder.build();
        contentView = new RemoteViews(getPackageName(), R.layout.view_app_update_notification);
        contentView.setTextViewText(R.id.notificationTitle, "正在下载更新程序...");
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        // The bar has a maximum of 100, so later updates pass a whole percentage directly.
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = contentView;
        mNotificationManager.notify(ID, notification);
    }

    private void downloadApk() {
        try {
            final File apkFile = FileHelper.getDownloadApkFile(newVersion);
            ApiClient.download(downloadUrl, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failure path: remove the progress notification, delete any partly written
                    // APK so it is never installed, and end the service.
                    mNotificationManager.cancel(ID);
                    apkFile.delete();
                    stopSelf();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An error status such as 404 is a failure; its body is not installed.
                    if (!response.isSuccessful()) {
                        // Closing the unread response releases its connection before the shared
                        // failure path runs.
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // 将响应内容写入安装包文件
                    byte[] buf = new byte[2048];
                    int len;
                    try (InputStream is = response.body().byteStream();
                         FileOutputStream fos = new FileOutputStream(apkFile)) {
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                    } catch (IOException e) {
                        // A read or write error mid-stream takes the same cleanup path as a
                        // network failure, and the return keeps the install step from running.
                        onFailure(call, e);
                        return;
                    }
                    mNotificationManager.cancel(ID);
                    // The notification is cancelled only after the whole body has been written and
                    // flushed, so the installer always receives the complete file.
                    AppUtils.installApk(UpdateService.this, apkFile);
                    stopSelf();
                }
            }, new ProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    // A zero content length leaves nothing to divide by, so the download's
                    // progress display is abandoned and the service stopped.
                    if (contentLength == 0) {
                        mNotificationManager.cancel(ID);
                        stopSelf();
                        return;
                    }
                    long percent = bytesRead * 100 / contentLength;
                    // Redraws only when the percentage moves more than 6 points past the last
                    // shown value; e.g. from 0, a reading of 6 is skipped and 7 is displayed.
                    if (percent - progress > 6) {
                        progress = (int) percent;
                        contentView.setTextViewText(R.id.notificationPercent, progress + "%");
                        contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
                        notification.contentView = contentView;
                        mNotificationManager.notify(ID, notification);
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown while locating the file or starting the request end the service
            // instead of leaving it running with no download.
            e.printStackTrace();
            stopSelf();
        }
    }

}
