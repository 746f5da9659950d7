// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the served opensdk has
// other packages): the app's handle on WeChat, made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /**
     * Hands the response the intent carries to handler.onResp; false if it carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
