package cn.cylaro.jrqx.ui.base.mvp;

/**
 * Description: BaseDataListResultView
 */
public interface BaseDataListResultView<T> extends BaseDataListView<T> , BaseResultView{
}
