/*
 * One search-history entry holding the searched text, which is null until set.
 */
package cn.cylaro.jrqx.cache.entity;

/**
 * 搜索历史
 */
public class SearchHistoryEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
