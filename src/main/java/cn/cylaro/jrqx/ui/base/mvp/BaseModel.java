package cn.cylaro.jrqx.ui.base.mvp;

/**
 * Description: mvpModel层基类
 */
public interface BaseModel {
}
