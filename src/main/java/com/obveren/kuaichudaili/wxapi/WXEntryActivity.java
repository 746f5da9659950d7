/*
 * Reuses the UMeng WeChat callback activity as-is, adding no behaviour.
 */
package com.obveren.kuaichudaili.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
