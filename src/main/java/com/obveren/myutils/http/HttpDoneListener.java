package com.obveren.myutils.http;

/**
 * RookieHttpManger 请求结束的回调
 */
public interface HttpDoneListener {
    void requestSuccess(String json);
    void requestFailed(int statusCode, String msg);
}
