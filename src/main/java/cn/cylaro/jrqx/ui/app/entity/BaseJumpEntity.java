/*
 * Serializable base for clickable content, holding an id, title, image, target url and two int
 * flags that isJumpHtml and isJumpAdVideo compare with 1.
 */
package cn.cylaro.jrqx.ui.app.entity;

import java.io.Serializable;

/**
 * 可跳转内容的公共字段（闪屏广告、资讯焦点图、首页视频）。Flags are ints where only 1 means "on".
 */
public class BaseJumpEntity implements Serializable {
    /**
     * Changing this number makes copies serialized earlier unreadable;
     * FileHelper.readObjectFromFile then returns null for them.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String img;
    private String url;//跳转地址
    private int jumpHtml;//1 点击打开url页面
    private int jumpAdVideo;//1 广告视频，在首页视频流中播放

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 是否跳转url页面
     */
    public boolean isJumpHtml() {
        return jumpHtml == 1;
    }

    /**
     * 是否广告视频
     */
    public boolean isJumpAdVideo() {
        return jumpAdVideo == 1;
    }
}
