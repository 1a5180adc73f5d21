/*
 * Gives fragment subclasses empty view-data, listener and click hooks, so each subclass supplies
 * only its layout and the hooks it uses.
 */
package cn.cylaro.jrqx.ui.base;

import android.view.View;

import cn.cylaro.jrqx.ui.base.mvp.BaseModel;
import cn.cylaro.jrqx.ui.base.mvp.BasePresenter;

/**
 * Description: 简单的BaseFragment
 */
public abstract class SimpleBaseFragment<P extends BasePresenter, M extends BaseModel> extends BaseCustomFragment<P, M> {
    @Override
    protected void initViewData() {

    }
    @Override
    protected void setListener() {

    }
    @Override
    protected void onClickEvent(View v) { }
}
