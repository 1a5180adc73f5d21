/*
 * Codes that label the kind of content being shared. Each code is a string from "1" to "15", not
 * an int, so callers compare them with TextUtils.equals, as MobShareUtil does when MICRO_NEWS
 * changes the Weibo and Moments image and text.
 */
package cn.cylaro.jrqx.widget.share;

public interface ShareType {
    /**
     * 文章
     */
    String NEWS = "2";
    /**
     * 视频
     */
    String VIDEO = "1";
    /**
     * app
     */
    String APP = "3";
    /**
     * 众测广场-活动专题
     */
    String ZHONGCE_ACTION = "4";
    /**
     * 众测广场-直播预约
     */
    String ZHONGCE_ZHIBO = "5";
    /**
     * 视频详情页
     */
    String VIDEO_DETAIL = "6";
    /**
     * 专题详情页
     */
    String XUANTI_DETAIL = "7";
    /**
     * 众测广场-直播资讯
     */
    String ZHONGCE_ZHIBO_NEWS = "8";
    /**
     * 视频直播预约
     */
    String VIDEO_LIVE_PRE = "9";
    /**
     * 视频回放
     */
    String VIDEO_REWIND = "10";
    /**
     * 车型
     */
    String CAR_MODEL = "11";
    /**
     * app后台分享（分享Url）
     */
    String APP_SHARE = "12";
    /**
     * 短视频
     */
    String SHORT_VIDEO = "13";
    /**
     * 微头条
     */
    String MICRO_NEWS = "14";

    /**
     * 专栏详情
     */
    String COLUMN_DETAIL = "15";
}
