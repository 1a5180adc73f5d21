package cn.cylaro.jrqx.bus.event;

/**
 * 登录状态变化，需刷新
 */
public class LoginRefreshEvent {
}
