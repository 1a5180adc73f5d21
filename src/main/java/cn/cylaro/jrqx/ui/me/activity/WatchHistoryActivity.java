/*
 * Shows the user's watch history as a paged three-column grid of videos. The base activity
 * supplies the recycler view and the refresh layout. Registering dataList and the adapter with the
 * refresh layout lets each page the server returns go through the layout. requestDataListTask asks
 * for the layout's current page number. It runs once on open and is overridden from the base
 * activity.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewActivity;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.me.adapter.ShortVideoPraiseRecyclerAdapter;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * function:观看历史
 */
public class WatchHistoryActivity extends BaseRecyclerViewActivity {

    //<editor-fold desc="-- 字段 --">

    private List<HomeVideoEntity> dataList = new ArrayList<>();

    private ShortVideoPraiseRecyclerAdapter mAdapter;

    //</editor-fold>

    //<editor-fold desc="-- 视图初始化 --">

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("观看历史");
        // Three items per row.
        GridLayoutManager manager = new GridLayoutManager(context,3);
        mRecyclerView.setLayoutManager(manager);

        GridItemDecoration decoration = new GridItemDecoration(DisplayUtils.dp2px(2), DisplayUtils.dp2px(2));
        mRecyclerView.addItemDecoration(decoration);

        mAdapter = new ShortVideoPraiseRecyclerAdapter(context, dataList);
        // Binds the list and the adapter to the refresh layout, which then receives each loaded
        // page in onRefreshSuccess.
        mRefreshLayout.register(dataList, mAdapter);
        mRefreshLayout.setPadding(DisplayUtils.dp2px(2),0,0,0);

        // First load. Later pages and refreshes come through the overridden requestDataListTask.
        requestDataListTask();
    }

    //</editor-fold>

    //<editor-fold desc="-- 接口调用 --">

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> map = new HashMap<>(16);
        // The page number comes from the refresh layout as a string, so paging state lives only
        // there.
        map.put("page", mRefreshLayout.getPageNum());

        ApiClient.request(this
                , ApiFactory.create(UserApi.class).myHistory(map)
                , new RxModelSubscriber<Pager<HomeVideoEntity>>() {
                    @Override
                    protected void onSuccess(Pager<HomeVideoEntity> data) {
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Only the error code reaches the refresh layout, and the message is not
                        // shown.
                        mRefreshLayout.onRefreshFailure(code);
                    }
                });
    }

    //</editor-fold>
}
