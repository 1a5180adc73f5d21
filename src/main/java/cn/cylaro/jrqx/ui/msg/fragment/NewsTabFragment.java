/*
 * Shows a paged news list for one category, taken from the "classId" argument, and exposes its
 * RecyclerView so an enclosing scrollable layout can coordinate scrolling with it. initViewData
 * wires the adapter to the refresh layout and starts the first request, and the refresh layout
 * supplies the page number for each request.
 */
package cn.cylaro.jrqx.ui.msg.fragment;

import android.os.Bundle;
import android.view.View;

import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewFragment;
import cn.cylaro.jrqx.ui.home.adapter.CommonNewsAdapter;
import cn.cylaro.jrqx.ui.home.entity.CommonNewsEntity;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.widget.scrolllayout.ScrollableHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsTabFragment extends BaseRecyclerViewFragment implements ScrollableHelper.ScrollableContainer{
    private List<CommonNewsEntity> dataList = new ArrayList<>();
    private CommonNewsAdapter mAdapter;

    private String classId;

    @Override
    protected void initViewData() {
        super.initViewData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments classId stays null, and the request then sends a null "cateId";
            // the same id is also stored in the base class's markId.
            classId = bundle.getString("classId");
            markId = classId;
        }
        mAdapter = new CommonNewsAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        // Gives the empty view a header height of 300dp, converted to pixels for the current
        // screen.
        mRefreshLayout.getEmptyView().setHeaderHeight(DisplayUtils.dp2px(300.0F));

        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        map.put("page", mRefreshLayout.getPageNum());
        map.put("cateId", classId);

        ApiClient.request(this, ApiFactory.create(HomeApi.class).getSpecialNewsList(map), new RxModelSubscriber<Pager<CommonNewsEntity>>() {

            @Override
            protected void onSuccess(Pager<CommonNewsEntity> data) {
                // The response here is a Pager rather than a plain list, and it is handed to the
                // refresh layout as is.
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Returned to ScrollableHelper as the view whose scrolling it works with.
        return mRecyclerView;
    }
}
