package cn.cylaro.jrqx.bus.event;

/**
 * 视频收藏状态变化
 */
public class CollectEvent {
}
