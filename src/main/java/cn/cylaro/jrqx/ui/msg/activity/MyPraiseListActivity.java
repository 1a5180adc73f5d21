/*
 * Shows the current user's praise messages as a paged list and keeps each entry's follow status in
 * step with follow changes made elsewhere. initViewData registers with the default EventBus, binds
 * dataList and the adapter to the refresh layout, sets the first page to 1 and requests that page.
 * requestDataListTask hands each server page or error code to the refresh layout.
 * followStateChange receives FollowEvent posts on the main thread and patches matching rows in
 * place, and onDestroy unregisters so the destroyed activity stops getting events.
 */
package cn.cylaro.jrqx.ui.msg.activity;

import android.os.Bundle;

import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.ParameterUtils;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewActivity;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.ui.msg.adapter.PraiseMsgListAdapter;
import cn.cylaro.jrqx.ui.msg.entity.PraiseInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPraiseListActivity extends BaseRecyclerViewActivity {

    private PraiseMsgListAdapter mAdapter;
    private List<PraiseInfoEntity> dataList = new ArrayList<>();

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // The isRegistered guard matters because EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setTitle("点赞列表");
        mAdapter = new PraiseMsgListAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        // Page numbering starts at 1, so the first request sends page=1.
        mRefreshLayout.setStartPageNum(1);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> mapParam = new HashMap<>(16);
        // The page number goes out as a string, e.g. 2 becomes "2"; the result is handed to the
        // refresh layout, which was registered with dataList and mAdapter above.
        mapParam.put("page", mRefreshLayout.getPageNum() + "");
        ParameterUtils.filterParameter(mapParam);
        ApiClient.request(this, ApiFactory.create(HomeApi.class)
                .getPraiseList(mapParam), new RxModelSubscriber<Pager<PraiseInfoEntity>>() {
            @Override
            protected void onSuccess(Pager<PraiseInfoEntity> data) {
                mRefreshLayout.onRefreshSuccess(data);
            }

            @Override
            protected void onFailure(int errorCode, String msg) {
                mRefreshLayout.onRefreshFailure(errorCode);
            }
        });
    }

    /**
     * 关注状态改变
     *
     * @param followEvent 状态信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent followEvent) {
        // Every row whose author id matches is updated, not just the first, so repeated entries
        // for one author all change; PraiseInfoEntity must be an AuthorInfoEntity for the
        // assignment below to compile.
        for (int i = 0; i < dataList.size(); i++) {
            AuthorInfoEntity item = dataList.get(i);
            if (item.getAuthorId().equals(followEvent.getAuthorId())) {
                item.updateFollowStatus(followEvent.isFollow());
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
