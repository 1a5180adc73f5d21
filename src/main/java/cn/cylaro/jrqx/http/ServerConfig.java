/*
 * Builds API URLs from the server_host string resource and a fixed version.
 */
package cn.cylaro.jrqx.http;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;

/**
 * @说明: 服务器地址配置
 */
public class ServerConfig {

    public static boolean DEBUG = false;


    public static String getServerUrl(String action) {
        // With action "", this gives host + "api/v1.3/", which is the base URL that
        // ApiFactory.create uses.
        return App.getContext().getString(R.string.server_host) + "api/v" + getApiVersion() + "/" + action;
    }


    public static String getApiVersion() {
        return "1.3";
    }



}
