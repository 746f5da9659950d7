/*
 * Declares login state, an int token and typed user info for a user session.
 */
package com.obveren.myutils.base;

/**
 * 用户相关的一些数据以及方法
 */

public interface IUserState<T> {
    boolean isLogined();
    int getToken();
    T getUserInfo();
    void setUserInfo(T t);
}
