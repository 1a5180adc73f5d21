/*
 * Three-column grid of liked videos, paged through the refresh layout. An optional authorId
 * argument narrows the request. Login and praise events only set listRefresh; the next onResume or
 * onFragmentResume then resets the page to 1, requests again and clears the flag. A logout event
 * clears the pending reload and empties the list immediately. A video-delete event removes
 * matching items locally without a request.
 */
package cn.cylaro.jrqx.ui.me.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.cylaro.jrqx.bus.event.LoginRefreshEvent;
import cn.cylaro.jrqx.bus.event.LogoutRefreshEvent;
import cn.cylaro.jrqx.bus.event.PraiseEvent;
import cn.cylaro.jrqx.bus.event.VideoDeleteEvent;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.UserApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewFragment;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.ui.me.adapter.ShortVideoPraiseRecyclerAdapter;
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

/**
 * 点赞接口
 */
public class MyPraiseVideoListFragment extends BaseRecyclerViewFragment {
    private List<HomeVideoEntity> dataList = new ArrayList<>();
    private ShortVideoPraiseRecyclerAdapter mAdapter;

    /**
     * This flag marks a reload that is pending until the next resume callback.
     */
    private boolean listRefresh;
    /**
     * The author id is taken from the arguments; it stays null when there are no arguments or no
     * "authorId" key.
     */
    private String authorId;

    @Override
    protected void initViewData() {
        super.initViewData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            authorId = bundle.getString("authorId");
        }

        // Three columns, with 2dp spacing on both axes from GridItemDecoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        GridItemDecoration gridItemDecoration = new GridItemDecoration(DisplayUtils.dp2px(2.0F), DisplayUtils.dp2px(2.0F));
        mRecyclerView.addItemDecoration(gridItemDecoration);

        mAdapter = new ShortVideoPraiseRecyclerAdapter(context, dataList);
        // Registered before the first request so that results have a list and adapter to fill.
        mRefreshLayout.register(dataList, mAdapter);
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        HashMap<String, String> params = new HashMap<>(16);
        params.put("page", mRefreshLayout.getPageNum());
        // A null or empty author id leaves the key out, so the request carries only the page.
        if (!TextUtils.isEmpty(authorId)){
            params.put("authorId", authorId);
        }
        ApiClient.request(this, ApiFactory.create(UserApi.class).myPraise(params), new RxModelSubscriber<Pager<HomeVideoEntity>>() {
            @Override
            protected void onSuccess(Pager<HomeVideoEntity> entityPager) {
                mRefreshLayout.onRefreshSuccess(entityPager);
            }

            @Override
            protected void onFailure(int type, String message) {
                mRefreshLayout.onRefreshFailure(type);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listRefresh) {
            LogUtils.d(TAG, "刷新" + this);
            // The page is reset to 1 so the reload starts from the first page instead of the next
            // one.
            mRefreshLayout.setStartPageNum(1);
            requestDataListTask();
            // The flag is cleared after the request, so when both resume callbacks fire, only the
            // first one reloads.
            listRefresh = false;
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (listRefresh) {
            LogUtils.d(TAG, "刷新" + this);
            mRefreshLayout.setStartPageNum(1);
            requestDataListTask();
            listRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRefresh(LoginRefreshEvent event) {
        LogUtils.d(TAG, "收到登录刷新消息" + this);
        listRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutRefresh(LogoutRefreshEvent event) {
        LogUtils.d(TAG, "收到退出刷新消息" + this);
        // The pending reload is dropped and the list emptied; passing the empty list to
        // onRefreshSuccess redraws the grid as empty.
        listRefresh = false;
        dataList.clear();
        mRefreshLayout.onRefreshSuccess(dataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraiseRefresh(PraiseEvent event) {
        LogUtils.d(TAG, "收到点赞刷新消息" + this);
        // A praise change only marks the list; it reloads on the next resume callback.
        listRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteRefresh(VideoDeleteEvent event) {
        LogUtils.d(TAG, "收到视频删除的消息" + this);
        // The iterator lets items be removed during the loop without a
        // ConcurrentModificationException. Every item with a matching id is removed, and
        // TextUtils.equals treats two null ids as equal.
        Iterator<HomeVideoEntity> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            HomeVideoEntity homeVideoEntity = iterator.next();
            if (TextUtils.equals(homeVideoEntity.getId(), event.getVideoId())) {
                iterator.remove();
            }
        }
        // The whole grid is redrawn because any number of positions may have been removed.
        mAdapter.notifyDataSetChanged();
    }
}
