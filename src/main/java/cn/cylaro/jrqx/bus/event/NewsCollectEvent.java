/*
 * Carries a news id and its new collect state for EventBusHelper.sendNewsCollect; it has setters
 * only.
 */
package cn.cylaro.jrqx.bus.event;

/**
 * 资讯收藏状态变化
 */
public class NewsCollectEvent {

    private String newsId;
    private boolean collect;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
