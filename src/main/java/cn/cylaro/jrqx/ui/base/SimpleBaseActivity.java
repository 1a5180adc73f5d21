/*
 * Lets subclasses of the custom base activity skip listener setup, click handling and view-data
 * setup: each hook has an empty body, and a subclass overrides only the ones it needs.
 */
package cn.cylaro.jrqx.ui.base;

import android.os.Bundle;
import android.view.View;

import cn.cylaro.jrqx.ui.base.mvp.BaseModel;
import cn.cylaro.jrqx.ui.base.mvp.BasePresenter;

/**
 * Description: 简单的BaseActivity
 */
public abstract class SimpleBaseActivity<P extends BasePresenter, M extends BaseModel> extends BaseCustomActivity<P, M> {
    @Override
    protected void setListener() {
    }
    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {

    }
}
