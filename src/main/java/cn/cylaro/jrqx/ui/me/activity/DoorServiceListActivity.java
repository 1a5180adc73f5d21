/*
 * Lists the current user's door-service orders in a pull-to-refresh list with no paging. The list
 * and its adapter are registered with the refresh layout together. requestDataListTask overrides
 * the base class's request hook: it sends the user's tech-center flag, then hands the returned
 * list, or the failure code, to the refresh layout.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.os.Bundle;

import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.CarApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewActivity;
import cn.cylaro.jrqx.ui.home.entity.DoorServiceEntity;
import cn.cylaro.jrqx.ui.me.adapter.DoorServiceListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorServiceListActivity extends BaseRecyclerViewActivity {
    private DoorServiceListAdapter mAdapter;
    private List<DoorServiceEntity> dataList = new ArrayList<>();

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("上门服务记录");
        mAdapter = new DoorServiceListAdapter(context, dataList);
        // Registering both the list and the adapter lets the refresh layout fill the list and
        // redraw the adapter.
        mRefreshLayout.register(dataList, mAdapter);
        // The whole list arrives in one request, so loading more is turned off.
        mRefreshLayout.setNeverLoadMore(true);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> param = new HashMap(16);
        param.put("isTechCenter", UserHelper.getUserInfo().getIsTechCenter() + "");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getHomeDoorList(param),
                new RxModelSubscriber<List<DoorServiceEntity>>() {
                    @Override
                    protected void onSuccess(List<DoorServiceEntity> data) {
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }
}
