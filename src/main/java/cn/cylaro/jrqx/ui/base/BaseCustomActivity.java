/*
 * Template activity that builds the presenter and model, the immersion bars and a title bar in a
 * fixed onCreate sequence, then hands control to subclass hooks. Subclasses set their layout in
 * onActivityCreated, fill views in initViewData and attach listeners in setListener. Title-bar
 * taps reach the overridable onLeftClick and sibling hooks. Clicks routed through onClick reach
 * onClickEvent only after a 500 ms same-view debounce. Pausing hides the soft keyboard. When
 * OSUtils.isEMUI3_1() is true, a configuration change hides or shows the navigation bar according
 * to orientation.
 */
package cn.cylaro.jrqx.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.mvp.BaseModel;
import cn.cylaro.jrqx.ui.base.mvp.BasePresenter;
import cn.cylaro.jrqx.util.GenericUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.util.UiHelper;
import cn.cylaro.jrqx.widget.TitleBar;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OSUtils;

public abstract class BaseCustomActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity implements View.OnClickListener {

    protected TitleBar titleBar;

    protected P mPresenter;

    protected M mModel;

    protected ImmersionBar mImmersionBar;
    private long clickTime = 0;
    private int tempViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bar setup runs first, so mImmersionBar already exists when the title-bar branch below
        // reuses it.
        initImmersionBar();
        initMvp();
        // This must set the content view, because initTitleBar looks up R.id.titleBar right after
        // it.
        onActivityCreated();

        initTitleBar();
        if (titleBar != null) {
            // Only screens that have a title bar switch the status bar to dark font, and the bar
            // is initialized again to apply the change.
            mImmersionBar.statusBarDarkFont(true, 0.2f).init();

            titleBar.resizeHeight();
        }
        initViewData(savedInstanceState);
        setListener();
    }

    protected void initImmersionBar(){
        mImmersionBar = ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true, 0.4f)
                .navigationBarWithKitkatEnable(false);
        mImmersionBar.init();
    }

    private void initMvp() {
        mPresenter = GenericUtils.getInstance(this, 0);
        mModel = GenericUtils.getInstance(this, 1);
        // The presenter is initialized only when getInstance returns one, so subclasses without a
        // presenter see a null mPresenter.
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
        // Example: view A tapped at t and again at t+300 is dropped, because it is within 500 ms
        // and has the same id. View B tapped at t+400 passes and becomes tempViewId, so A at t+450
        // passes too. clickTime moves only when a click falls outside the window.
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
        super.onConfigurationChanged(newConfig);
        if(OSUtils.isEMUI3_1()) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
            } else {
                mImmersionBar.hideBar(BarHide.FLAG_SHOW_BAR).init();
            }
        }
    }

    protected void onLeftClick() {
        // By default the left title button acts as back, while the other title hooks do nothing
        // unless they are overridden.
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
}
