/*
 * Callbacks that deliver loaded data, or a failure code and message, to a view.
 */
package cn.cylaro.jrqx.ui.base.mvp;

/**
 * Description: 带有数据的MVPView
 */
public interface BaseDataListView<T> {
    void onGetDataSuccess(T list);
    void onGetDataFailure(int code, String msg);
}
