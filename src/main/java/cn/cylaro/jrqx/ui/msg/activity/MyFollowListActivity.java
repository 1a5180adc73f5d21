/*
 * Shows a paged list of authors under the follow-list title, fetched from the getAllAuthorList
 * endpoint with paging run by the refresh layout from page 1. Follow messages from the event bus
 * update matching entries in place and redraw only those rows; an unfollow changes the entry's
 * status but leaves the row in the list. Registration with the bus happens in initViewData and
 * ends in onDestroy.
 */
package cn.cylaro.jrqx.ui.msg.activity;

import android.os.Bundle;
import android.view.View;

import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ParameterUtils;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewActivity;
import cn.cylaro.jrqx.ui.home.adapter.HomeFollowAdapter;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注列表
 */
public class MyFollowListActivity extends BaseRecyclerViewActivity {
    private HomeFollowAdapter mAdapter;
    /**
     * Shared with the adapter and refresh layout, so changes to its entries show once the adapter
     * is notified.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        titleBar.setTitle("关注列表");
        // The check avoids the exception EventBus raises when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mAdapter = new HomeFollowAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        mRefreshLayout.setStartPageNum(1);
        requestDataListTask();
    }

    /**
     * Only defers to the base class, adding no listeners of its own.
     */
    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * Empty, so any click the base class routes here does nothing.
     */
    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        // The page parameter follows the refresh layout's counter, which starts at 1 as set in
        // initViewData.
        map.put("page", "" + mRefreshLayout.getPageNum());
        ParameterUtils.filterParameter(map);

        ApiClient.request(this, ApiFactory.create(HomeApi.class).getAllAuthorList(map),
                new RxModelSubscriber<Pager<AuthorInfoEntity>>() {
                    @Override
                    protected void onSuccess(Pager<AuthorInfoEntity> data) {
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int errCode, String msg) {
                        mRefreshLayout.onRefreshFailure(errCode);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
        // Every entry with the event's author id is updated, not just the first, and only those
        // rows are redrawn.
        for (int i = 0; i < dataList.size(); i++) {
            AuthorInfoEntity entity = dataList.get(i);
            if (entity.getAuthorId().equals(event.getAuthorId())) {
                entity.updateFollowStatus(event.isFollow());
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in initViewData so no further follow messages reach this
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
