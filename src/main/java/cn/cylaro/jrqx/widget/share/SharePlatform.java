/*
 * Integer codes 0 to 5 identifying the available share destinations.
 */
package cn.cylaro.jrqx.widget.share;

/**
 * 分享平台
 */
public interface SharePlatform {

    int MOMENTS = 0;

    int WECHAT = 1;

    int SINA = 2;

    int QQ = 3;

    int PHONE = 4;

    int QZONE = 5;
}
