/*
 * Shows the user's friends as a paged list under a fixed title, loaded from page 1 through the
 * friend-list endpoint while the refresh layout handles paging and errors. Follow messages from
 * the event bus change the follow status of any listed friend with the same id and refresh just
 * those rows, so the list reflects follow actions taken on other screens. The activity subscribes
 * in initViewData and unsubscribes in onDestroy.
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
import cn.cylaro.jrqx.ui.msg.adapter.FriendsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友列表
 */
public class MyFriendsListActivity extends BaseRecyclerViewActivity {
    private FriendsListAdapter mAdapter;
    /**
     * Handed to the adapter and refresh layout; the follow handler edits its entries in place.
     */
    private List<AuthorInfoEntity> dataList = new ArrayList<>();

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        // Registering twice makes EventBus throw, so the check guards against a repeat call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setTitle("好友列表");
        mAdapter = new FriendsListAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        mRefreshLayout.setStartPageNum(1);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        // Paging comes from the refresh layout, so this method serves both the first page and
        // later ones.
        map.put("page", "" + mRefreshLayout.getPageNum());
        ParameterUtils.filterParameter(map);

        ApiClient.request(this, ApiFactory.create(HomeApi.class).getFriendList(map),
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
        // Scans the whole list, so duplicate entries for one author are all updated and each
        // matching row is redrawn by position.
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
        // Without this the bus would keep a reference to the finished activity and keep calling
        // it.
        EventBus.getDefault().unregister(this);
    }

}
