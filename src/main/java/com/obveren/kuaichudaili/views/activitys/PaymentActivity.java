/*
 * Payment screen offering two providers through click handlers. The WeChat choice first checks
 * that the app is installed and supports the API, and shows a toast otherwise. Each choice goes
 * through processPayParams to alipay or weixinPay, which fill a parameter object whose pay code
 * matches the payType. The activity registers on EventBus in initViews to receive
 * RefreshWXPaySuccess results and unregisters in onDestroy. The Alipay completion listener is
 * attached in initEvent.
 */
package com.obveren.kuaichudaili.views.activitys;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.RefreshWXPaySuccess;
import com.obveren.kuaichudaili.domain.params.PayWXParams;
import com.obveren.kuaichudaili.domain.params.PayZFBParams;
import com.obveren.kuaichudaili.pay.alipay.AlipayHandler;
import com.obveren.kuaichudaili.pay.alipay.OnPayCompleteListener;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.manager.DialogManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class PaymentActivity extends CustomBaseActivity {

    @BindView(R.id.tv_CZHM)
    TextView tvCZHM;
    @BindView(R.id.tv_CZRQ)
    TextView tvCZRQ;
    private IWXAPI api;
    private AlipayHandler handler;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        setToolbarTitle("支付中心");
        LinearLayout back= (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        api = WXAPIFactory.createWXAPI(this,  "YOUR_WECHAT_APP_ID");
        // handler must be assigned before initEvent, which calls a method on it.
        handler=AlipayHandler.getAlipayHandler(this);
        initEvent();
    }
    @Override
    public void loadData() {
    }
    /**
     * Builds a separate IWXAPI and registers the app id on it; the result is true only when WeChat
     * is installed and also supports the API.
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    private void initEvent() {
        handler.setOnPayCompleteListener(new OnPayCompleteListener() {
            @Override
            public void payComplete() {

            }

            @Override
            public void payError() {

            }
        });
    }



    private void canclePayZFB(String id) {
    }


    @Subscribe
    public void onEvent(RefreshWXPaySuccess refreshWXPaySuccess){
        // Code 0 and the user-cancel code are the only two results told apart here.
        if (refreshWXPaySuccess.getCode()==0){
        }else if (refreshWXPaySuccess.getCode()==BaseResp.ErrCode.ERR_USER_CANCEL){

        }
    }

    @OnClick({R.id.ll_wexinpay, R.id.ll_zhifubaopay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wexinpay:
                if (!isWXAppInstalledAndSupported()) {
                    showToast("此设备没有安装微信！");
                    return;
                }
                // payType 2 selects WeChat; the URL argument is passed empty.
                processPayParams("",2);
                break;
            case R.id.ll_zhifubaopay:
                processPayParams("",1);
                break;
        }
    }
    /**
     * payType selects the provider: 1 is Alipay, 2 is WeChat. Any other value does nothing.
     */
    private void processPayParams(String url,int payType) {
        if (payType==1){
            alipay(url);
        }else if (payType==2){
            weixinPay(url);
        }
    }

    private void weixinPay(String url) {
        PayWXParams wxParams=new PayWXParams();
        // Pay code "2" matches the payType that routed here.
        wxParams.setPay("2");
        wxParams.setPrice("");
        wxParams.setMoney("");
        wxParams.set_t("");
        wxParams.setType("");

    }

    private void alipay(String url) {
        // Shows a loading dialog before the Alipay parameters are built.
        DialogManager.showLoading(this);
        PayZFBParams zfbParams=new PayZFBParams();
        // Pay code "1" matches the payType that routed here.
        zfbParams.setPay("1");
        zfbParams.setPrice("");
        zfbParams.setMoney("");
        zfbParams.set_t("");
        zfbParams.setType("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the activity stops receiving payment
        // results once destroyed.
        EventBus.getDefault().unregister(this);
    }
}
