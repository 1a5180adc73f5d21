/*
 * Fragment counterpart of BaseCustomActivity. It builds its view once, wiring presenter and model,
 * the title bar and the subclass setup hooks, and reuses that view whenever onCreateView is called
 * again. Visibility comes through setUserVisibleHint together with the isViewCreated flag. Once
 * the view exists, hint changes become onFragmentResume and onFragmentPause calls. Clicks routed
 * through onClick reach onClickEvent after the same 500 ms same-view debounce the activity bases
 * use.
 */
package cn.cylaro.jrqx.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.mvp.BaseModel;
import cn.cylaro.jrqx.ui.base.mvp.BasePresenter;
import cn.cylaro.jrqx.util.GenericUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.widget.TitleBar;

public abstract class BaseCustomFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment implements View.OnClickListener {

    protected P mPresenter;
    protected M mModel;
    /**
     * Set in onCreateView and never cleared in this class; it lets setUserVisibleHint decide
     * whether it may dispatch resume or pause.
     */
    private boolean isViewCreated;
    protected TitleBar titleBar;
    private long clickTime = 0;
    private int tempViewId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The setup hooks run only on the first call, in this order, after mView holds the
        // subclass's view. Later calls reuse that view and skip them.
        if (mView == null) {
            initMvp();
            mView = onFragmentCreated(inflater, container, savedInstanceState);
            initTitleBar();
            initViewData();
            setListener();
        } else {
            //view已经创建过，如果parent不为空，先从parent中移除
            ViewGroup parent = (ViewGroup) mView.getParent();
            // Returning a view that is still attached elsewhere would make the container's addView
            // throw an IllegalStateException.
            if (parent != null) {
                //删除已经存在的 child中的自身，再次添加就不会重复了
                parent.removeView(mView);
            }
        }
        isViewCreated = true;
        // This covers a visibility hint that arrived before the view existed, which
        // setUserVisibleHint only logged. A reused view that is visible also resumes again here.
        if (getUserVisibleHint()) {
            onFragmentResume();
        }

        return mView;
    }

    protected abstract View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void initViewData();
    protected abstract void setListener();
    protected abstract void onClickEvent(View v);

    private void initMvp() {
        mPresenter = GenericUtils.getInstance(this, 0);
        mModel = GenericUtils.getInstance(this, 1);
        if (mPresenter != null) {
            mPresenter.init(context, this, this, mModel);
        }
    }

    protected void initTitleBar() {
        titleBar = findViewById(R.id.titleBar);
        if (titleBar != null) {
            // Unlike BaseCustomActivity, the height is resized whenever a title bar is found, with
            // no status-bar setup.
            titleBar.resizeHeight();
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
        // Example: one view tapped at 0 ms and again at 400 ms has the second tap dropped. A
        // different view tapped at 400 ms passes and becomes the new tempViewId.
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickTime > 500) {
            clickTime = currentTime;
        } else if (tempViewId == v.getId()) {
            return;
        }
        tempViewId = v.getId();
        onClickEvent(v);
    }

    /**
     * Empty by default, unlike the activity bases, where the left title button triggers back.
     */
    protected void onLeftClick() {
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Fragment当前状态是否可见
        LogUtils.i("BaseCustomFragment", TAG + "->isVisibleToUser:" + isVisibleToUser);
        // Before the view exists, only a log line is written; onCreateView later picks up a hint
        // that is still visible.
        if (isViewCreated) {
            if (getUserVisibleHint()) {
                onFragmentResume();
            } else {
                onFragmentPause();
            }
        } else {
            LogUtils.i("BaseCustomFragment", TAG + "->isViewCreated:" + isViewCreated);
        }
    }

    /**
     * By default this only logs markId. An override may be called more than once for one visible
     * period, for example by setUserVisibleHint and again by onCreateView when the view is reused.
     */
    public void onFragmentResume() {
        LogUtils.i("BaseCustomFragment", TAG + "->markId:" + markId);
    }

    public void onFragmentPause() {
        LogUtils.i("BaseCustomFragment", TAG + "->markId:" + markId);
    }
}
