// Stand-in for the UMeng share SDK's com.umeng.weixin.callback.WXCallbackActivity (a service not
// rebuilt here): the screen WeChat returns to after a login. The stand-in logs in without WeChat,
// so it has nothing to hand on and closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
