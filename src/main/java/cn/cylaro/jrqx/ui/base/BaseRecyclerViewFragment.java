/*
 * Base fragment for pull-to-refresh lists. It inflates a shared layout, and initViewData then
 * looks up the list and the refresh container from that view. A pull-down gesture is passed to the
 * subclass's requestDataListTask. autoRefresh lets outside code trigger a refresh, which is useful
 * when the user re-selects a tab.
 */
package cn.cylaro.jrqx.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.ui.base.mvp.BaseModel;
import cn.cylaro.jrqx.ui.base.mvp.BasePresenter;
import cn.cylaro.jrqx.widget.refresh.CustomRecyclerView;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;
import cn.cylaro.jrqx.widget.refresh.OnRefreshLoadListener;

/**
 * Description: RecyclerView 的BaseFragment
 */
public abstract class BaseRecyclerViewFragment<P extends BasePresenter, M extends BaseModel> extends BaseCustomFragment<P, M> {
    protected CustomRecyclerView mRecyclerView;
    protected CustomRefreshLayout mRefreshLayout;
    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root is returned unattached and the base class decides
        // where it goes.
        return inflater.inflate(R.layout.fragment_common_refresh_recyclerview, null);
    }
    @Override
    protected void initViewData() {
        mRecyclerView = findViewById(R.id.recyclerView);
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
    /**
     * Scrolls back to the first item and triggers the refresh layout's automatic refresh. It does
     * nothing if initViewData has not bound the views yet.
     */
    public void autoRefresh(){
        if(mRecyclerView != null && mRefreshLayout != null){
            // new Handler() uses the calling thread's Looper, so this must be called from a thread
            // that has one, normally the main thread. The 200 ms delay runs the scroll and refresh
            // after pending layout work.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                    mRefreshLayout.autoRefresh();
                }
            }, 200);
        }
    }
    @Override
    protected void onClickEvent(View v) {
    }
    /**
     * 获取列表数据
     */
    protected abstract void requestDataListTask();
}
