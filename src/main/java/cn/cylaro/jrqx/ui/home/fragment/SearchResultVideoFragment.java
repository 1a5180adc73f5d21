/*
 * Shows video search results for a keyword as a two-column grid with 2dp spacing. The keyword
 * comes from the fragment arguments. initViewData hands the adapter and the shared list to the
 * refresh layout and fires the first request. requestDataListTask sends the current page, the
 * keyword and a fixed type of "2", then passes the returned pager or error code back to the
 * refresh layout.
 */
package cn.cylaro.jrqx.ui.home.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.HomeApi;
import cn.cylaro.jrqx.http.parser.Pager;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.ui.base.BaseRecyclerViewFragment;
import cn.cylaro.jrqx.ui.home.adapter.ShortVideoSearchRecyclerAdapter;
import cn.cylaro.jrqx.ui.home.entity.HomeVideoEntity;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.widget.GridItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:
 * 搜索结果视频模块
 */

public class SearchResultVideoFragment extends BaseRecyclerViewFragment{

	private String keyword;
	/**
	 * The adapter and the refresh layout both hold this list, so assigning a new list here would
	 * leave them pointing at the old one.
	 */
	private List<HomeVideoEntity> dataList = new ArrayList<>();

	@Override
	protected void initViewData() {
		super.initViewData();
		// Arguments must be set before this runs; otherwise getArguments() returns null and this
		// line throws.
		keyword = getArguments().getString("keyword");
		GridLayoutManager manager = new GridLayoutManager(context, 2);
		mRecyclerView.setLayoutManager(manager);

		GridItemDecoration decoration = new GridItemDecoration(DisplayUtils.dp2px(2),
				DisplayUtils.dp2px(2));
		mRecyclerView.addItemDecoration(decoration);
		mAdapter = new ShortVideoSearchRecyclerAdapter(context, dataList);
		mAdapter.setPageType(1);
		// Registering after the adapter is built and before the first request lets results fill
		// dataList and refresh this adapter.
		mRefreshLayout.register(dataList, mAdapter);
		requestDataListTask();
	}

	private ShortVideoSearchRecyclerAdapter mAdapter;

	@Override
	protected void requestDataListTask() {
		HashMap<String, String> map = new HashMap<>(16);
		map.put("page", mRefreshLayout.getPageNum());
		map.put("keyword", keyword);
		map.put("type", "2");
		ApiClient.request(this, ApiFactory.create(HomeApi.class).searchResultVideoList(map),
				new RxModelSubscriber<Pager<HomeVideoEntity>>() {
					@Override
					protected void onSuccess(Pager<HomeVideoEntity> pager) {
						// Paging and list updates are left to the refresh layout, which holds
						// dataList and the adapter.
						mRefreshLayout.onRefreshSuccess(pager);
					}

					@Override
					protected void onFailure(int code, String msg) {
						mRefreshLayout.onRefreshFailure(code);
					}
				});
	}
}
