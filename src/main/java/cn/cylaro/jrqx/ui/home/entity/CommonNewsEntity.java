/*
 * Read-only news item with id, title, link, image, source and publish time as strings; with
 * private fields and no setters or constructor, values can only be filled by reflection.
 */
package cn.cylaro.jrqx.ui.home.entity;

/**
 * 资讯
 */
public class CommonNewsEntity {
    private String id;
    private String title;
    private String url;
    private String img;
    private String source;//来源
    private String publishTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getSource() {
        return source;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
