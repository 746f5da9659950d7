package com.obveren.myutils.tool.pulltorefresh;

public interface PullToRefreshListener {
    void onRefresh();
    void onLoadMore();
}
