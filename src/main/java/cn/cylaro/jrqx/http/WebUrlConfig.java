/*
 * Holds fixed image URLs for share logos and markers, plus web page URLs built on the server_host
 * resource.
 */
package cn.cylaro.jrqx.http;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.app.App;

/**
 * The host-based constants are computed once, when the class is initialized, so App.getContext()
 * must already work the first time this class is used.
 */
public class WebUrlConfig {

    // 分享logo
    public static final String LOGO = "http://static.example/logo.png";
    //气泡logo
    public static final String LOGO_MARKER = "https://static.example/videoLogo.png";

    // 用户协议
    public static final String USER_AGREEMENT = App.getContext().getResources().getString(R.string.server_host) + "web/userAgreement";
    // 隐私协议
    public static final String PRIVACY_POLICY = App.getContext().getResources().getString(R.string.server_host) + "web/privacyPolicy";

    //关于我们
    public static final String ABOUT_US = App.getContext().getResources().getString(R.string.server_host) + "web/aboutus";



}
