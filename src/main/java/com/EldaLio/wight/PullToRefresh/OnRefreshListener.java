/*
 * Callbacks that RefreshListView fires when a pull-down is released and when the last row is
 * reached.
 */
package com.EldaLio.wight.PullToRefresh;

public interface OnRefreshListener {
    /** 下拉刷新 */
    void onDownPullRefresh();

    /** 上拉加载更多 */
    void onLoadingMore();
}
