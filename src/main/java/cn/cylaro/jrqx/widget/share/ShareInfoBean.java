/*
 * Carries what is to be shared: title and intro, link, network or local image, video link, mini
 * program target and display flags. Most fields have only getters. The int flags modifyTitle and
 * showDelete are read as booleans that are true only for the value 1.
 */
package cn.cylaro.jrqx.widget.share;

import cn.cylaro.jrqx.widget.share.listener.OnShareResultListener;

/**
 * 分享内容
 */
public class ShareInfoBean {
    private String title;
    private String intro;
    private String url;
    private String img;//网络图片
    private String imagePath;//本地图片
    private String downUrl;//视频下载地址
    private String shareType;//见 ShareType
    private String sourceId;
    /**
     * Unlike the other int fields, this one starts at 4 rather than the int default 0.
     */
    private int sourceType = 4;//ShareSDK 分享类型，默认网页
    private int modifyTitle;//1 标题后加app名
    private String wxUserName;//小程序原始id
    private String wxPath;
    private int wxMiniProgramType;
    private int showDelete;//1 显示删除（自己的视频）
    /**
     * transient leaves the callback out of Java serialization, so a copy rebuilt from serialized
     * data has a null listener.
     */
    private transient OnShareResultListener shareListener;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Any value other than 1, including the default 0, reads as false.
     */
    public boolean isModifyTitle() {
        return modifyTitle == 1;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public int getWxMiniProgramType() {
        return wxMiniProgramType;
    }

    public boolean showDelete() {
        return showDelete == 1;
    }

    public OnShareResultListener getShareListener() {
        return shareListener;
    }
}
