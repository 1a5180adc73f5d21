/*
 * Opens an external map app at a named point through its URI scheme. Also checks whether a given
 * package is installed, which can be done before trying to launch that app.
 */
package cn.cylaro.jrqx.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class MapUtils {



    /**
     * 高德地图
     */
    public static final String GAODE_PKG = "com.autonavi.minimap";
    /**
     * 百度地图
     */
    public static final String BAIDU_PKG = "com.baidu.BaiduMap";


    /**
     * 打开高德地图并标注位置（传入百度坐标）
     */
    public static void openGaoDe(Context context, String endPoiName, double lat, double lon) {
        // Input is Baidu bd09 coordinates, and the Amap URL takes gcj02, so they are converted
        // first. Index 0 of the result goes into lat and index 1 into lon.
        double[] gcj02_point = GPSUtil.bd09_To_Gcj02(lat, lon);
        String url = "androidamap://viewMap?sourceApplication=今日汽修&poiname=" + endPoiName + "&lat=" + gcj02_point[0] + "&lon=" + gcj02_point[1] + "&dev=0";
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // Because the intent is bound to this package, startActivity throws
        // ActivityNotFoundException when that app is not installed.
        intent.setPackage(GAODE_PKG);
        context.startActivity(intent);
    }

    /**
     * 打开百度地图
     */
    public static void openBaidu(Context ctx, String endPoiName, double lat, double lon) {
        Intent intent = new Intent();
        // The coordinates are passed without conversion. No package is set, so any app that
        // handles the baidumap scheme can receive the intent.
        intent.setData(Uri.parse("baidumap://map/marker?location=" + lat + "," + lon + "&title=" + endPoiName));
        ctx.startActivity(intent);
    }

    /**
     * 检查地图应用是否安装(安装返回true)
     */
    public static boolean checkMapAppsIsExist(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package. Any exception
            // leaves packageInfo null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }


}
