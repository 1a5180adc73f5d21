/*
 * Same template as BaseCustomActivity without any status or navigation bar handling. onCreate
 * builds the presenter and model and lets the subclass set its layout. It then wires the title
 * bar, the view data and the listeners, in that order. A title bar, when present, gets a 3 dp
 * elevation and forwards its taps to overridable hooks, with left defaulting to back. Clicks
 * routed through onClick pass a 500 ms same-view debounce before reaching onClickEvent, and
 * pausing hides the soft keyboard.
 */
package cn.cylaro.jrqx.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.mvp.BaseModel;
import cn.cylaro.jrqx.ui.base.mvp.BasePresenter;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.GenericUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.TitleBar;

public abstract class BaseCustomNoStatusActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity implements View.OnClickListener {

    protected TitleBar titleBar;

    protected P mPresenter;

    protected M mModel;

    private long clickTime = 0;
    private int tempViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initMvp();
        // This must set the content view, since initTitleBar searches it for R.id.titleBar next.
        onActivityCreated();

        initTitleBar();
        initViewData(savedInstanceState);
        setListener();
    }

    private void initMvp() {
        mPresenter = GenericUtils.getInstance(this, 0);
        mModel = GenericUtils.getInstance(this, 1);
        // With no presenter returned, nothing is initialized and mPresenter stays null for the
        // subclass.
        if (mPresenter != null) {
            mPresenter.init(context, this, this, mModel);
        }
    }

    protected abstract void onActivityCreated();
    protected abstract void initViewData(Bundle savedInstanceState);
    protected abstract void setListener();
    protected abstract void onClickEvent(View view);

    protected void initTitleBar() {
        titleBar = findViewById(R.id.titleBar);
        if (titleBar != null) {
            // Elevation is given in pixels, so dp2px converts the 3 dp first.
            ViewCompat.setElevation(titleBar, DisplayUtils.dp2px(3));
            titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
                                                 @Override
                                                 public void onTitleLeftClick() {
                                                     onLeftClick();
                                                 }

                                                 @Override
                                                 public void onTitleSubLeftClick() {
                                                     onSubLeftClick();
                                                 }

                                                 @Override
                                                 public void onTitleRightClick() {
                                                     onRightClick();
                                                 }

                                                 @Override
                                                 public void onTitleSubRightClick() {
                                                     onSubRightClick();
                                                 }

                                                 @Override
                                                 public void onTitleThirdRightClick() {
                                                     onThirdRightClick();
                                                 }
                                             }
            );
        }
    }

    /**
     * 屏蔽500ms内对同一个view的重复点击
     */
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click outside the window opens a new one. Inside the window, only a repeat on the same
        // view is dropped, and clicks on other views pass without moving clickTime.
        if (currentTime - clickTime > 500) {
            clickTime = currentTime;
        } else if (tempViewId == v.getId()) {
            LogUtils.d(TAG, "点的太快了吧你");
            return;
        }
        tempViewId = v.getId();
        onClickEvent(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UiHelper.hideSoftKeyboard(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This only defers to the platform; unlike BaseCustomActivity, no bar changes follow the
        // orientation.
        super.onConfigurationChanged(newConfig);
    }

    protected void onLeftClick() {
        onBackPressed();
    }

    protected void onRightClick() {

    }

    protected void onSubLeftClick() {

    }

    protected void onSubRightClick() {

    }

    protected void onThirdRightClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
