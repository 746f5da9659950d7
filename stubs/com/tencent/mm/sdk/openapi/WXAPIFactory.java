// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (the served opensdk has
// other packages). WeChat is shown as not installed. handleIntent reads a response from the
// intent's extras "_wxapi_command_type" (int, e.g. ConstantsAPI.COMMAND_PAY_BY_WX) and
// "_wxapi_baseresp_errcode" (int, a BaseResp.ErrCode), as WeChat puts them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always false here, unlike the WeChat SDK, which reports whether WeChat is
                // installed.
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_COMMAND_TYPE)) {
                    return false;
                }
                BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_COMMAND_TYPE, 0));
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
