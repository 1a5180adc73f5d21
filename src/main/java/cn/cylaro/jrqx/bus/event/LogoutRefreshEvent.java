package cn.cylaro.jrqx.bus.event;

/**
 * 退出登录，需刷新
 */
public class LogoutRefreshEvent {
}
