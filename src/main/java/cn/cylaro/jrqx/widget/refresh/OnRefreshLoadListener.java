/*
 * One callback for both pull-to-refresh and load-more requests.
 */
package cn.cylaro.jrqx.widget.refresh;

public interface OnRefreshLoadListener {
    void onRefresh();
}
