/*
 * Holds the context, model and view a presenter works with, plus an optional lifecycle-aware
 * activity or fragment for binding Rx streams. Callers pick one of three init overloads. Each
 * overload sets the context, model and view, but only the activity overload or the fragment
 * overload sets its lifecycle owner, so the other owner stays null.
 */
package cn.cylaro.jrqx.ui.base.mvp;

import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Description: MVP的Presenter层基类
 */
public abstract class BasePresenter<M, V> {
    protected Context mContext;
    protected RxAppCompatActivity mRxActivity;  //用于rxlifecycle 绑定生命周期
    protected RxFragment mRxFragment;  //用于rxlifecycle 绑定生命周期
    protected M mModel;
    protected V mView;

    /**
     * With this overload both lifecycle owners stay unset, so there is nothing to bind Rx streams
     * to.
     */
    public void init(Context mContext , V view, M model){
        this.mContext = mContext;
        this.mModel = model;
        this.mView = view;
    }

    public void init(Context mContext , RxAppCompatActivity rxActivity, V view, M model){
        this.mContext = mContext;
        this.mRxActivity = rxActivity;
        this.mModel = model;
        this.mView = view;
    }

    public void init(Context mContext , RxFragment rxFragment, V view, M model){
        this.mContext = mContext;
        this.mRxFragment = rxFragment;
        this.mModel = model;
        this.mView = view;
    }

}
