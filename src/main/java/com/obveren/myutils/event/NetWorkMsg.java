package com.obveren.myutils.event;

/**
 * 用来监听网络请求时的网络状况
 */

public class NetWorkMsg {
}
