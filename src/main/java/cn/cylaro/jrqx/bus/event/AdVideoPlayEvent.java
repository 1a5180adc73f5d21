package cn.cylaro.jrqx.bus.event;

/**
 * 广告视频开始播放或被跳过
 */
public class AdVideoPlayEvent {
}
