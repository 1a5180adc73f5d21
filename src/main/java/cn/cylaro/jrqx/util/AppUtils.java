/*
 * Reads the app's version and channel from the package manager and starts installing a downloaded
 * apk. The version lookups share getPackageInfo, which turns a missing package into null, and the
 * public getters then fall back to 0 or an empty string.
 */
package cn.cylaro.jrqx.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.cylaro.jrqx.app.App;

import java.io.File;

/**
 * 应用信息与安装
 */
public class AppUtils {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * versionName 的各段数字，如 "1.3.0" -> {1, 3, 0}
     */
    public static int[] getAppVersionArr() {
        // Uses the application context, so it needs no argument. Each dot-separated part must be a
        // plain integer, e.g. "2.10" gives {2, 10}; a part such as "0-beta" makes parseInt throw
        // NumberFormatException.
        String[] parts = getVersionName(App.getContext()).split("\\.");
        int[] arr = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            arr[i] = Integer.parseInt(parts[i]);
        }
        return arr;
    }

    /**
     * 调试用版本号，如 "1.3.0(130)"
     */
    public static String getDebugCode(Context context) {
        return getVersionName(context) + "(" + getVersionCode(context) + ")";
    }

    /**
     * 渠道号：manifest 中 meta-data UMENG_CHANNEL，没有时为 ""
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Checks metaData and the key for null first. The value goes through String.valueOf
            // because meta-data made only of digits comes back as a number, not a String.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 安装 apk，通过 FileProvider（authority 为 包名 + ".fileprovider"）
     */
    public static void installApk(Context context, File apkFile) {
        // The authority must match a FileProvider declared in the manifest under this package name
        // plus ".fileprovider", and the file must lie in a path that provider exposes; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
