package cn.cylaro.jrqx.ui.base.mvp;

/**
 * Description: mvpView层基类
 */
public interface BaseView {
}
