/*
 * Base for list screens: it supplies the shared refresh-list layout, finds its list and refresh
 * views, and turns each pull-to-refresh into a call to the subclass's requestDataListTask.
 */
package cn.cylaro.jrqx.ui.base;

import android.view.View;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.mvp.BaseModel;
import cn.cylaro.jrqx.ui.base.mvp.BasePresenter;
import cn.cylaro.jrqx.widget.refresh.CustomListView;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;
import cn.cylaro.jrqx.widget.refresh.OnRefreshLoadListener;

public abstract class BaseListViewActivity<P extends BasePresenter, M extends BaseModel> extends BaseCustomActivity<P, M> {

    CustomListView mListView;
    CustomRefreshLayout mRefreshLayout;

    @Override
    protected void onActivityCreated() {
        // BaseCustomActivity.onCreate runs this before setListener, so mRefreshLayout is already
        // set when the refresh listener is attached.
        setContentView(R.layout.activity_common_refresh_listview);
        mListView = findViewById(R.id.listView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void setListener() {
        mRefreshLayout.setOnRefreshLoadListener(new OnRefreshLoadListener() {
            @Override
            public void onRefresh() {
                requestDataListTask();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    protected abstract void requestDataListTask();
}
