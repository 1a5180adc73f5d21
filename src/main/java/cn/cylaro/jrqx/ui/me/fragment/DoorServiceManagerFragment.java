/*
 * Shows one list of door service entries, filtered by a status number passed in the fragment
 * arguments. initViewData reads the status, links the shared list and adapter to the refresh
 * layout, turns off load-more and makes the first request. requestDataListTask sends the current
 * page and the status, then gives the refresh layout either the returned page or the failure type.
 */
package cn.cylaro.jrqx.ui.me.fragment;

import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.CarApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewFragment;
import cn.cylaro.jrqx.ui.home.entity.DoorServiceEntity;
import cn.cylaro.jrqx.ui.me.adapter.DoorServiceListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorServiceManagerFragment extends BaseRecyclerViewFragment {
    private int status;
    private List<DoorServiceEntity> dataList = new ArrayList<>();
    private DoorServiceListAdapter mAdapter;

    @Override
    protected void initViewData() {
        super.initViewData();
        // Arguments must be set before this runs; a missing "status" key reads as 0.
        status = getArguments().getInt("status");

        mAdapter = new DoorServiceListAdapter(context, dataList);
        // The list and adapter are registered before the first request, so onRefreshSuccess has a
        // list and adapter to fill.
        mRefreshLayout.register(dataList, mAdapter);
        mRefreshLayout.setNeverLoadMore(true); // 不允许上啦加载
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String,String> map = new HashMap<>(16);
        map.put("page",mRefreshLayout.getPageNum());
        // The status is sent as its decimal text, for example 2 becomes "2".
        map.put("status",status+"");
        ApiClient.request(this, ApiFactory.create(CarApi.class).getDoorServiceList(map), new RxModelSubscriber<Pager<DoorServiceEntity>>() {
            @Override
            protected void onSuccess(Pager<DoorServiceEntity> entityPager) {
                mRefreshLayout.onRefreshSuccess(entityPager);
            }

            @Override
            protected void onFailure(int type, String message) {
                mRefreshLayout.onRefreshFailure(type);
            }
        });
    }
}
