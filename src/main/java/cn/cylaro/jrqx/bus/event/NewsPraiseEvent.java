/*
 * Carries a news id and its new praise state for EventBusHelper.sendNewsPraise; it has setters
 * only.
 */
package cn.cylaro.jrqx.bus.event;

/**
 * 资讯点赞状态变化
 */
public class NewsPraiseEvent {

    private String newsId;
    private boolean praise;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
