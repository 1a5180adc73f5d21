/*
 * Read-only news column: an id and a display name, with no setters.
 */
package cn.cylaro.jrqx.ui.home.entity;

/**
 * 资讯栏目
 */
public class NewsCategory {
    private String cateId;
    private String cateName;

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }
}
