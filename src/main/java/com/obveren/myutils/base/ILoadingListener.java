package com.obveren.myutils.base;

/**
 * 加载中的显示与隐藏
 */
public interface ILoadingListener {
    void showLoading();
    void hideLoading();
}
