/*
 * Names the deleted video by id for EventBusHelper.sendVideoDeleteEvent; the id is null until set.
 */
package cn.cylaro.jrqx.bus.event;

/**
 * 视频被删除
 */
public class VideoDeleteEvent {

    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
