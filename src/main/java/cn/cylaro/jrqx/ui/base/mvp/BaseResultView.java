/*
 * Callbacks that report whether an operation succeeded or failed, each with a code and a message.
 */
package cn.cylaro.jrqx.ui.base.mvp;

/**
 * Description: Model 通用结果返回
 */
public interface BaseResultView {
    void onResultSuccess(int code, String msg);
    void onResultFailure(int code, String msg);
}
