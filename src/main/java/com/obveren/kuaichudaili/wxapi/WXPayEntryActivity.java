/*
 * Receives WeChat payment results. The WeChat SDK API created in onCreate parses the launching
 * intent, and any later one delivered to onNewIntent, then calls onResp back on this handler.
 * onResp acts only on pay responses: it shows a toast and finishes the activity for every outcome.
 * Success and user cancel also post a RefreshWXPaySuccess event on the default EventBus, with code
 * 0 or -2, for its subscribers. Common and other errors post nothing.
 */
package com.obveren.kuaichudaili.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.kuaichudaili.domain.event.RefreshWXPaySuccess;
import com.obveren.myutils.constant.ConstantValues;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The API object is kept in a field because onNewIntent reuses it for later deliveries to
        // the same instance.
        api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, ConstantValues.WXAppId);

        api.registerApp(ConstantValues.WXAppId);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest delivery when this
        // activity instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Any other response type gets no toast and no finish, so the activity stays open.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){


            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    Toast.makeText(WXPayEntryActivity.this,"支付成功",Toast.LENGTH_SHORT).show();

                    RefreshWXPaySuccess success=new RefreshWXPaySuccess();
                    success.setCode(0);
                    EventBus.getDefault().post(success);

                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    Toast.makeText(WXPayEntryActivity.this,"支付失败，请重新支付",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    Toast.makeText(WXPayEntryActivity.this,"取消支付",Toast.LENGTH_SHORT).show();

                    RefreshWXPaySuccess su=new RefreshWXPaySuccess();
                    su.setCode(-2);
                    EventBus.getDefault().post(su);

                    finish();
                    break;
                default:
                    Toast.makeText(WXPayEntryActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }
}
