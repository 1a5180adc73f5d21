/*
 * Fragment base for list screens: it inflates the shared refresh-list layout and finds its list
 * and refresh views in initViewData. Pull-to-refresh is mapped to the subclass's
 * requestDataListTask. autoRefresh lets callers scroll to the top and start a refresh from code.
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
import cn.cylaro.jrqx.widget.refresh.CustomListView;
import cn.cylaro.jrqx.widget.refresh.CustomRefreshLayout;
import cn.cylaro.jrqx.widget.refresh.OnRefreshLoadListener;

public abstract class BaseListViewFragment<P extends BasePresenter, M extends BaseModel> extends BaseCustomFragment<P, M> {

    CustomListView mListView;
    CustomRefreshLayout mRefreshLayout;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_refresh_listview, null);
        return view;
    }

    @Override
    protected void initViewData() {
        // BaseCustomFragment calls this after mView is assigned and before setListener, so
        // mRefreshLayout is set when the listener is attached.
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

    public void autoRefresh(){
        // Both fields stay null until the first onCreateView has run initViewData, so an early
        // call does nothing.
        if(mListView == null || mRefreshLayout == null){
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list scrolls back to its first row before the layout's refresh starts.
                mListView.setSelection(0);
                mRefreshLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    protected abstract void requestDataListTask();
}
