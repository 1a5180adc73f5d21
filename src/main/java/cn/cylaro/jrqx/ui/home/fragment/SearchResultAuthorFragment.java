/*
 * Lists authors matching a search keyword in a paged refresh list and keeps their follow state in
 * step with FollowEvent posts. The keyword comes from the "keyword" argument, and dataList is
 * registered with the refresh layout and the adapter, which then drive paging. Each request sends
 * the refresh layout's page number, type 3 and the keyword, and hands the result or failure code
 * back to the refresh layout.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import cn.cylaro.jrqx.bus.event.FollowEvent;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewFragment;
import cn.cylaro.jrqx.ui.home.adapter.SearchAuthorAdapter;
import cn.cylaro.jrqx.ui.home.entity.AuthorInfoEntity;
import cn.cylaro.jrqx.widget.refresh.bean.EmptyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果/作者fragment
 */
public class SearchResultAuthorFragment extends BaseRecyclerViewFragment {

    private SearchAuthorAdapter mAdapter;
    private List<AuthorInfoEntity> dataList = new ArrayList<>();

    private String keyword;

    @Override
    protected void initViewData() {
        super.initViewData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Requires arguments to be set; a missing bundle throws NullPointerException here.
        keyword = getArguments().getString("keyword");
        mAdapter = new SearchAuthorAdapter(context, dataList);
        // The empty description is shown when a search returns no authors.
        mRefreshLayout.register(dataList, mAdapter, new EmptyBean().setEmptyDesc("没有相关结果，换个词试试吧"));
        requestDataListTask();
    }

    @Override
    protected void requestDataListTask() {
        Map<String, String> map = new HashMap<>(16);
        map.put("page", mRefreshLayout.getPageNum());
        // type is fixed at "3" for this list.
        map.put("type", "3");
        map.put("keyword", keyword);
        ApiClient.request(this, ApiFactory.create(HomeApi.class).searchResultAuthorList(map), new RxModelSubscriber<Pager<AuthorInfoEntity>>() {
            @Override
            protected void onSuccess(Pager<AuthorInfoEntity> resultEntityPager) {
                mRefreshLayout.onRefreshSuccess(resultEntityPager);
            }

            @Override
            protected void onFailure(int code, String msg) {
                mRefreshLayout.onRefreshFailure(code);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followStateChange(FollowEvent event) {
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
        EventBus.getDefault().unregister(this);
    }
}
