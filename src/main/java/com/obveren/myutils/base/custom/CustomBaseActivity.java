/*
 * Gives activities a user state backed by Remember storage. The login flag and token come from the
 * LOGIN_STATUS and TOKEN_VALUE keys, defaulting to false and 0 when unset. User info is not kept,
 * so getUserInfo always returns null.
 */
package com.obveren.myutils.base.custom;

import com.tumblr.remember.Remember;
import com.obveren.myutils.base.BaseActivity;
import com.obveren.myutils.constant.ConstantValues;

public abstract class CustomBaseActivity extends BaseActivity{
    @Override
    public boolean isLogined() {
        return Remember.getBoolean(ConstantValues.LOGIN_STATUS,false);
    }

    @Override
    public int getToken() {
        return Remember.getInt(ConstantValues.TOKEN_VALUE,0);
    }

    @Override
    public Object getUserInfo() {
        return null;
    }

    @Override
    public void setUserInfo(Object o) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
