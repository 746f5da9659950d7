package com.obveren.kuaichudaili;

import android.app.Application;

import com.obveren.kuaichudaili.utils.OnReceiveMessageListener;
import com.obveren.myutils.constant.ConstantValues;
import com.tumblr.remember.Remember;
import com.umeng.socialize.PlatformConfig;

import io.rong.imkit.RongIM;
import io.yunba.android.manager.YunBaManager;

/**
 * Sets up, before the first screen, what the screens expect to be ready: stored values, the IM
 * with the listener for incoming messages, push, and WeChat sign-in.
 */
public class KuaiChuApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Remember.init(this, getPackageName());
        RongIM.init(this);
        // Registered once for the whole app, so incoming IM messages reach this listener whichever
        // screen is open.
        RongIM.setOnReceiveMessageListener(new OnReceiveMessageListener());
        YunBaManager.start(this);
        PlatformConfig.setWeixin(ConstantValues.WXAppId, "");
    }
}
