/*
 * Shows the fault categories from CarApi.getCarFaultCateList as a three-column grid. The list
 * comes from one request with no parameters, and load-more is turned off, so every refresh fetches
 * the whole list again. The shared dataList and adapter are registered with mRefreshLayout, which
 * applies the result or the failure code.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.CarApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewFragment;
import cn.cylaro.jrqx.ui.home.adapter.FaultCategoryRecyclerAdapter;
import cn.cylaro.jrqx.ui.publish.entity.VideoCateEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页-故障
 *
 */
public class MainTabHomeDoorFragment extends BaseRecyclerViewFragment {

    private List<VideoCateEntity> dataList = new ArrayList<>();
    private FaultCategoryRecyclerAdapter mAdapter;

    @Override
    protected View onFragmentCreated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab_home_door, null);
    }

    @Override
    protected void initViewData() {
        super.initViewData();

        // Sets three items per row; with 7 categories the rows hold 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new FaultCategoryRecyclerAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        // The category list has no pages, so scrolling to the end never asks for more.
        mRefreshLayout.setNeverLoadMore(true);
        requestDataListTask();
    }

    /**
     * 获取故障分类列表
     */
    @Override
    protected void requestDataListTask() {
        // An empty map with no page or type, because the whole category list is fetched at once.
        HashMap<String, String> map = new HashMap<>(16);
        ApiClient.request(this, ApiFactory.create(CarApi.class).getCarFaultCateList(map),
                new RxModelSubscriber<List<VideoCateEntity>>() {
                    @Override
                    protected void onSuccess(List<VideoCateEntity> data) {
                        // Hands over the plain list instead of a Pager, since this data has no
                        // paging.
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

}
