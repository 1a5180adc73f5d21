/*
 * Shows a paged three-column grid of short videos, either for the author whose id arrives in the
 * fragment arguments or, with no id, whatever the myVideo endpoint returns by default. The base
 * class's refresh layout runs the paging: it is registered with the shared dataList and adapter,
 * supplies the page number for each request, and receives each result page or error code.
 * Event-bus messages keep the list in step with the session and with deletions: a login only sets
 * a flag that the next onResume acts on, a logout empties the list at once, and a deletion removes
 * matching items in place.
 */
package cn.cylaro.jrqx.ui.me.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.cylaro.jrqx.bus.event.LoginRefreshEvent;
import cn.cylaro.jrqx.bus.event.LogoutRefreshEvent;
import cn.cylaro.jrqx.bus.event.VideoDeleteEvent;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewFragment;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.me.adapter.ShortVideoRecyclerAdapter;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.LogUtils;
import cn.cylaro.jrqx.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVideoListFragment extends BaseRecyclerViewFragment {
    private ShortVideoRecyclerAdapter mAdapter;
    /**
     * The same list object is handed to the adapter and the refresh layout, so the logout and
     * delete handlers edit it in place rather than replacing it.
     */
    private List<HomeVideoEntity> dataList = new ArrayList<>();
    private String authorId;
    //登录刷新
    private boolean loginRefresh;

    @Override
    protected void initViewData() {
        super.initViewData();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            authorId = bundle.getString("authorId");
        }

        // Three columns with a 2dp gap both horizontally and vertically between cells.
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        GridItemDecoration itemDecoration = new GridItemDecoration(DisplayUtils.dp2px(2), DisplayUtils.dp2px(2));
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new ShortVideoRecyclerAdapter(context, dataList);
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> map = new HashMap<>(16);
        // The page number is whatever the refresh layout currently holds, so this one method
        // serves the first load and every later page.
        map.put("page", mRefreshLayout.getPageNum());
        // With no author id the parameter is left out entirely and the endpoint decides whose
        // videos to return.
        if (!TextUtils.isEmpty(authorId)) {
            map.put("authorId", authorId);
        }
        ApiClient.request(this, ApiFactory.create(UserApi.class).myVideo(map),
                new RxModelSubscriber<Pager<HomeVideoEntity>>() {
                    @Override
                    protected void onSuccess(Pager<HomeVideoEntity> data) {
                        mRefreshLayout.onRefreshSuccess(data);
                    }

                    @Override
                    protected void onFailure(int errCode, String msg) {
                        mRefreshLayout.onRefreshFailure(errCode);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loginRefresh) {
            LogUtils.d(TAG, "登录刷新" + this);
            // Paging is reset to 1 before reloading so the request asks for the first page again.
            mRefreshLayout.setStartPageNum(1);
            requestDataListTask();
            // Cleared after the request is sent, so later resumes do not reload again until
            // another login message arrives.
            loginRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewData; without it the bus keeps a reference to the
        // destroyed fragment and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅登录刷新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginRefreshEvent event) {
        LogUtils.d(TAG, "收到登录刷新消息" + this);
        loginRefresh = true;
    }

    /**
     * 订阅退出刷新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutRefresh(LogoutRefreshEvent event) {
        LogUtils.d(TAG, "收到退出刷新消息" + this);
        // Drops any pending login reload, so a login followed by a logout before the next resume
        // does not fetch anything.
        loginRefresh = false;
        dataList.clear();
        // Reports the now-empty list through the normal success path so the layout updates its
        // display the same way as after a load.
        mRefreshLayout.onRefreshSuccess(dataList);
    }

    /**
     * 订阅删除视频刷新消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRefresh(VideoDeleteEvent event) {
        LogUtils.d(TAG, "收到视频删除的消息" + this);
        // An explicit iterator is used because removing from an ArrayList inside a for-each loop
        // throws ConcurrentModificationException; every entry with the deleted id is removed, not
        // only the first.
        Iterator<HomeVideoEntity> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            HomeVideoEntity next = iterator.next();
            if (TextUtils.equals(next.getId(), event.getVideoId())) {
                LogUtils.d(TAG, "视频删除:" + next.getId());
                iterator.remove();
            }
        }
        // A full refresh, since any number of positions may have been removed.
        mAdapter.notifyDataSetChanged();
    }

}
