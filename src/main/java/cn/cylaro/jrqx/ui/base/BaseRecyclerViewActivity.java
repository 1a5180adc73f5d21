/*
 * Base screen for activities that show a pull-to-refresh list. It inflates a shared layout holding
 * a refresh container and a list view and keeps both in protected fields. Each refresh gesture is
 * passed to the subclass's requestDataListTask. setListener uses mRefreshLayout, so it relies on
 * onActivityCreated having run first.
 */
package cn.cylaro.jrqx.ui.base;

import android.view.View;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.mvp.BaseModel;
import cn.cylaro.jrqx.ui.base.mvp.BasePresenter;
import cn.cylaro.jrqx.widget.refresh.CustomRecyclerView;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;
import cn.cylaro.jrqx.widget.refresh.OnRefreshLoadListener;

/**
 * Description: RecyclerView的BaseActivity
 */
public abstract class BaseRecyclerViewActivity<P extends BasePresenter, M extends BaseModel> extends BaseCustomActivity<P, M> {
    protected CustomRecyclerView mRecyclerView;
    protected CustomRefreshLayout mRefreshLayout;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_common_refresh_recyclerview);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                // Every pull-down refresh reloads the data through the subclass, which fills the
                // list and ends the refresh.
                requestDataListTask();
            }
        });
    }
    @Override
    protected void onClickEvent(View v) {}

    /**
     * 获取列表数据
     */
    protected abstract void requestDataListTask();
}
