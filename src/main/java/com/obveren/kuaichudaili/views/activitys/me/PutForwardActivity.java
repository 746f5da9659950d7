/*
 * Lets the user withdraw part or all of the balance passed in by the caller, and bind a WeChat
 * account for the payout. initVariables reads the balance, nickname and fee from the starting
 * intent, and initViews shows them. It also attaches two guards to the amount field: an input
 * filter that limits decimals and a watcher that caps the amount at the balance. A successful
 * withdrawal or bind goes through Umeng and Retrofit callbacks, which update the shared balance
 * and screen_name fields. Every exit path hands those two fields back through setResult(256, …).
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.AgentWithDrawParams;
import com.obveren.kuaichudaili.domain.params.BindWChatParams;
import com.obveren.kuaichudaili.domain.result.AgentWithDrawResult;
import com.obveren.kuaichudaili.domain.result.BindWChatResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.utils.DoubleUtils;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.widght.ContainsEmojiEditText;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PutForwardActivity extends CustomBaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_mytxprice)
    TextView tvMytxprice;
    @BindView(R.id.ed_tv_price)
    ContainsEmojiEditText edTvPrice;
    @BindView(R.id.tv_Wchat)
    TextView tvWchat;
    @BindView(R.id.btn_bindWchat)
    TextView btnBindWchat;

    @BindView(R.id.tv_shouxufei)
    TextView tv_shouxufei;

    /**
     * Starts as the intent value, or 0 when that extra is missing. It is lowered after each
     * successful withdrawal and also serves as the input cap.
     */
    private double balance;
    private String shouxufei;
    /**
     * Null means no WeChat account is bound. It is replaced as soon as WeChat authorisation
     * completes, before the server confirms the bind.
     */
    private String screen_name;
    private String openid;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_putforward;
    }

    @Override
    public void initVariables() {
        balance = getIntent().getDoubleExtra("DHSAJDASdfqwq", 0);
        screen_name = getIntent().getStringExtra("微信昵称");
        shouxufei = getIntent().getStringExtra("手续费");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        toolbarTitle.setText("提现");
        tv_shouxufei.setText("提现收取" + shouxufei + "的手续费");
        // The value returned by DoubleUtils.fomatDouble replaces balance, so the label, the input
        // clamp and the result sent back all use that same value.
        balance = DoubleUtils.fomatDouble(balance);
        tvMytxprice.setText("可提现金额:￥" + balance);
        if (screen_name != null) {
            tvWchat.setText("已绑定微信" + screen_name + "，");
        } else {
            tvWchat.setText("未绑定微信，");
        }

        edTvPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not parse, such as an empty field, leaves price at 0, so it never
                // triggers the clamp below.
                double price = 0;
                try {
                    price = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                }
                // Typing an amount above the balance replaces the text with the balance. For
                // example, with balance 50.5, typing 60 leaves "50.5" with the cursor at the end.
                // The setText call fires this watcher again, but the equal value does not pass the
                // check, so it does not loop.
                if (price > balance) {
                    CharSequence sequence = "" + balance;
                    edTvPrice.setText(sequence);
                    edTvPrice.setSelection(sequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The filter runs on every edit before the text changes. Returning null keeps the typed
        // text, returning "" drops it, and any other string replaces it.
        edTvPrice.setFilters(new InputFilter[]{new InputFilter() {

            int decimalNumber = 2;//小数的位数

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                //获取输入的具体内容
                String sourceContent = source.toString();
                //获取上一次输入的内容
                String lastInputContent = dest.toString();

                //对第一个输入内容做处理：小数点或“0”变为“0.”
                if (TextUtils.isEmpty(sourceContent)) {
                    // Deletions arrive with an empty source, so returning "" leaves them
                    // unchanged.
                    return "";
                } else if (sourceContent.equals(".") && lastInputContent.length() == 0) {
                    // When the field is empty, a first "." or "0" becomes "0.", so the amount
                    // never starts with a bare point or a leading zero.
                    return "0.";
                } else if (sourceContent.equals("0") && lastInputContent.length() == 0) {
                    return "0.";
                }
                //控制小数位数
                if (lastInputContent.contains(".")) {
                    int index = lastInputContent.indexOf(".");
                    // Input is blocked once the insertion point is decimalNumber+1 or more
                    // characters past the point. For example, with "12.3" the point is at index 2:
                    // inserting at dend 4 gives 4-2=2 and is allowed, giving "12.34", while dend 5
                    // gives 3 and is rejected.
                    if (dend - index >= decimalNumber + 1) {
                        return "";
                    }
                }
                return null;
            }
        }});


    }

    @Override
    public void loadData() {

    }


    @OnClick({R.id.back, R.id.btn_all_tx, R.id.tv_Wchat, R.id.btn_bindWchat, R.id.btn_BackCard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The toolbar back returns the balance and the nickname, as the hardware back key does.
            case R.id.back:
                Intent intent = new Intent();
                intent.putExtra("DHSAJDASdfqwq", balance);
                intent.putExtra("微信昵称", screen_name);
                setResult(256, intent);
                finish();
                break;
            case R.id.btn_all_tx:
                // Fills the field with the whole balance. Because it equals the balance, the
                // watcher leaves it unchanged.
                edTvPrice.setText(balance + "");
                break;
            case R.id.btn_bindWchat:
                WXlogin();
                break;
            case R.id.btn_BackCard:
                // Checks run in order: empty text first, then an amount below 1 as read by
                // DoubleUtils.fomatString, and only then the request.
                if (edTvPrice.getText().toString().equals("")) {
                    showToast("请输入提现金额");
                } else if (DoubleUtils.fomatString(edTvPrice.getText().toString()) < 1) {
                    showToast("提现金额最低1元");
                } else {
                    putforward("2");
                }
                break;
        }
    }


    //微信登陆  umeng
    private void WXlogin() {
        // Umeng's global flag is set before each platform-info request.
        Config.isNeedAuth = true;
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Both fields are overwritten before the bind request runs. The nickname handed
                // back on exit is therefore the authorised one, whatever the server answers.
                screen_name = data.get("screen_name");
                openid = data.get("openid");
                bindWChat(screen_name, openid);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.e("----", "登陆失败，i:" + action + ",,,error:" + t.getMessage());
                showToast("微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.e("----", "登陆取消");
            }
        });
    }

    /**
     * The screen_name parameter shadows the field. The final copy is what the success callback
     * writes into the label.
     */
    private void bindWChat(final String screen_name, String openid) {
        BindWChatParams params = new BindWChatParams();
        // getToken() is turned into a string for the request's AUid.
        params.setAUid(getToken() + "");
        params.setOpenId(openid);
        params.setScreen_name(screen_name);
        final MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        retrofit2.Call<BindWChatResult> call = m.bindWChat(params);
        call.enqueue(new retrofit2.Callback<BindWChatResult>() {
            @Override
            public void onResponse(Call<BindWChatResult> call, Response<BindWChatResult> response) {
                BindWChatResult result = response.body();
                // The label changes only when flag is 1. Any other flag shows the server's message
                // and leaves the label as it was.
                if (result.getFlag() == 1) {
                    showToast("绑定成功");
                    tvWchat.setText("已绑定微信" + screen_name + "，");
                } else {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BindWChatResult> call, Throwable t) {

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("DHSAJDASdfqwq", balance);
            intent.putExtra("微信昵称", screen_name);
            setResult(256, intent);
            finish();
        }
        return false;
    }

    public void putforward(String type) {
        // The loading dialog opened here is closed by both onResponse and onFailure.
        DialogManager.showLoading(this);
        AgentWithDrawParams params = new AgentWithDrawParams();
        params.setAgentUserId(getToken() + "");
        // The field's raw text is sent as the amount. The same text is parsed again below to
        // update the balance locally.
        params.setMoney(edTvPrice.getText().toString());
        params.setType(type);
        final MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        retrofit2.Call<AgentWithDrawResult> call = m.AgentWithDraw(params);
        call.enqueue(new retrofit2.Callback<AgentWithDrawResult>() {
            @Override
            public void onResponse(Call<AgentWithDrawResult> call, Response<AgentWithDrawResult> response) {
                AgentWithDrawResult result = response.body();
                if (result.getFlag() == 1) {
                    showToast("提现成功");
                    String inputprice = edTvPrice.getText().toString();
                    double price = 0;
                    try {
                        price = Double.parseDouble(inputprice);
                    } catch (NumberFormatException e) {
                    }
                    // The balance is reduced by the withdrawn amount before it is handed back. For
                    // example, 100 minus 30 returns 70 to the caller.
                    balance = balance - price;
                    tvMytxprice.setText("可提现金额:￥" + balance);
                    Intent intent = new Intent();
                    intent.putExtra("DHSAJDASdfqwq", balance);
                    intent.putExtra("微信昵称", screen_name);
                    setResult(256, intent);
                    finish();
                } else {
                    showToast(result.getMessage());
                }
                DialogManager.dimissDialog();
            }

            @Override
            public void onFailure(Call<AgentWithDrawResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }
}
