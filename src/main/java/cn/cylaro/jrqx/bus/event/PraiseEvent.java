package cn.cylaro.jrqx.bus.event;

/**
 * 视频点赞状态变化
 */
public class PraiseEvent {
}
