/*
 * Static helpers that close the refresh and load-more spinners of any SmartRefreshLayout;
 * onSwipeComplete closes refresh first, then load-more.
 */
package cn.cylaro.jrqx.widget.refresh;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RefreshUtil {
    /**
     * 下拉刷新，上拉加载完成
     */
    public synchronized static void onSwipeComplete(SmartRefreshLayout layout) {
        onRefreshComplete(layout);
        onLoadMoreComplete(layout);
    }

    /**
     * 下拉刷新完成
     */
    public synchronized static void onRefreshComplete(SmartRefreshLayout layout){
        layout.finishRefresh();
    }

    /**
     * 上拉加载完成
     */
    public synchronized static void onLoadMoreComplete(SmartRefreshLayout layout){
        layout.finishLoadMore();
    }
}
