/*
 * Connectivity checks against ConnectivityManager. isConnected uses the caller's context and needs
 * the active network to be both connected and in the CONNECTED state. isWifiConnect uses the App
 * context and returns false while an ethernet link is connected or connecting. Otherwise it checks
 * that the active network is available and of Wi-Fi type. A missing ConnectivityManager gives
 * false everywhere.
 */
package cn.cylaro.jrqx.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.cylaro.jrqx.app.App;

public class NetUtils {

    /**
     * 判断网络是否连接
     *
     * @return true:已连接, false:未连接
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetWorkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetWorkInfo != null && mNetWorkInfo.isConnected()) {
                if (mNetWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断当前是否是以太网连接
     */
    private static boolean isEthernet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // This queries ethernet by type rather than the active network, so an ethernet link counts
        // even when it is not the active one. CONNECTING counts as well as CONNECTED.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (networkInfo == null) {
            return false;
        }
        NetworkInfo.State state = networkInfo.getState();
        if (state == null) {
            return false;
        } else if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            return true;
        }
        return false;
    }

    /**
     * 获取ActiveNetworkInfo
     *
     * @return NetworkInfo
     */
    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * @Desc:当前网络是否是WIFI
     */
    public static boolean isWifiConnect() {
        /** 排除以太网的情况 */
        if (isEthernet()) {
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo();
        // No active network gives null and therefore false. Here availability is checked rather
        // than the connected state that isConnected uses.
        return info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }


}
