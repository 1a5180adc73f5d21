package cn.cylaro.jrqx.widget.share;

/**
 * 分享图片来源页
 */
public interface ShareImagePage {

    /**
     * 排行榜
     */
    int RANK = 0;

    /**
     * 车型详情
     */
    int CAR_DETAIL = 1;

    /**
     * 海报
     */
    int POSTER = 2;
}
