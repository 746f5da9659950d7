/*
 * Balance screen that shows the balance passed in by the caller and asks the server whether a
 * withdrawal is in progress. It enables the withdraw button only when none is. The balance,
 * nickname and fee travel as extras under fixed keys between the caller, this screen and
 * PutForwardActivity. On leaving, the balance goes back to the caller with result code 0x100. A
 * TixianMsg event from EventBus triggers a fresh status and balance fetch; the subscription is
 * registered in initViews and removed in onDestroy.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.TixianMsg;
import com.obveren.kuaichudaili.domain.params.AgentAccBalanceParams;
import com.obveren.kuaichudaili.domain.params.UserinfoParams;
import com.obveren.kuaichudaili.domain.result.AgentAccBalanceResult;
import com.obveren.kuaichudaili.domain.result.UserinfoResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.utils.DoubleUtils;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//  余额
public class BalanceActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_myprice)
    TextView tvMyprice;
    @BindView(R.id.btn_tixian)
    TextView btn_tixian;
    @BindView(R.id.tv_tixianing)
    TextView tv_tixianing;
    /**
     * Set from the launch extra, PutForwardActivity's result or getuserInfo, and returned to the
     * caller on exit.
     */
    private double balance;
    private String screen_name;
    private String shouxufei;
    /**
     * Amount being withdrawn, as reported by getStatus; any value above zero locks the withdraw
     * button.
     */
    private double withDrawMoney;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    public void initVariables() {
        balance = getIntent().getDoubleExtra("DHSAJDASdfqwq", 0);
        screen_name = getIntent().getStringExtra("微信昵称");
        shouxufei = getIntent().getStringExtra("手续费");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TixianMsg msg) {
        // Both requests dismiss the loading dialog when they answer, so it closes on whichever
        // finishes first.
        DialogManager.showLoading(BalanceActivity.this);
        getStatus();
        getuserInfo();
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        toolbarTitle.setText("余额");

        // DoubleUtils.fomatDouble is applied only to the launch value; later values from the
        // server or PutForwardActivity are shown without it.
        balance = DoubleUtils.fomatDouble(balance);
        tvMyprice.setText("￥" + new DecimalFormat("#0.00").format(balance));
        // The withdraw button stays disabled until getStatus reports that no withdrawal is
        // pending.
        btn_tixian.setClickable(false);
        DialogManager.showLoading(BalanceActivity.this);
        getStatus();
    }

    @Override
    public void loadData() {

    }

    private void getStatus() {
        AgentAccBalanceParams params = new AgentAccBalanceParams();
        params.setAgentUserId("" + getToken());
        MeReposition meReposition = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        meReposition.agentAccBalance(params).enqueue(new Callback<AgentAccBalanceResult>() {
            @Override
            public void onResponse(Call<AgentAccBalanceResult> call, Response<AgentAccBalanceResult> response) {
                AgentAccBalanceResult body = response.body();
                DialogManager.dimissDialog();

                if (body.getFlag() == 1) {
                    withDrawMoney = body.getData().getWithDrawMoney();
                    tv_tixianing.setText("提现中：￥" + new DecimalFormat("#0.00").format(withDrawMoney));
                    // For example, 50.00 in progress greys and disables the button, while 0 makes
                    // it green and clickable.
                    if (withDrawMoney > 0) {
                        btn_tixian.setClickable(false);
                        btn_tixian.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    } else {
                        btn_tixian.setClickable(true);
                        btn_tixian.setBackground(getResources().getDrawable(R.color.lvse));
                    }

                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AgentAccBalanceResult> call, Throwable t) {
                DialogManager.dimissDialog();

            }
        });
    }


    @OnClick({R.id.back, R.id.btn_tixian, R.id.btn_mingxi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tixian:
                Intent intent = new Intent(BalanceActivity.this, PutForwardActivity.class);
                intent.putExtra("DHSAJDASdfqwq", balance);
                intent.putExtra("微信昵称", screen_name);
                intent.putExtra("手续费", shouxufei);
                // 0x100 is both the request code here and the result code checked in
                // onActivityResult.
                startActivityForResult(intent, 0x100);
                break;
            case R.id.btn_mingxi:
                startActivity(new Intent(BalanceActivity.this, TxDetailedActivity.class));
                break;
            case R.id.back:
                // Hands the current balance back with result code 0x100, the same as the Back key
                // in onKeyDown.
                Intent intents = new Intent();
                intents.putExtra("DHSAJDASdfqwq", balance);
                setResult(0x100, intents);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 0x100 from the withdraw screen updates the balance, and a
        // missing balance extra reads as 0. The button is greyed at once, and getStatus then sets
        // its state from the server.
        if (requestCode == 0x100 && resultCode == 0x100) {
            balance = data.getDoubleExtra("DHSAJDASdfqwq", 0);
            screen_name = data.getStringExtra("微信昵称");
            tvMyprice.setText("￥" + new DecimalFormat("#0.00").format(balance));
            btn_tixian.setClickable(false);
            btn_tixian.setBackground(new ColorDrawable(Color.parseColor("#999999")));
            getStatus();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("DHSAJDASdfqwq", balance);
            setResult(0x100, intent);
            finish();
        }
        // Returns false for every key, Back included, so the event is reported as not consumed.
        return false;
    }

    /**
     * Fetches the account balance and shows it, replacing the value returned on exit. It is called
     * only after a TixianMsg event.
     */
    private void getuserInfo() {
        UserinfoParams params = new UserinfoParams();
        params.setAUid("" + getToken());
        MeReposition meReposition = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        meReposition.userinfo(params).enqueue(new Callback<UserinfoResult>() {
            @Override
            public void onResponse(Call<UserinfoResult> call, Response<UserinfoResult> response) {
                UserinfoResult body = response.body();
                DialogManager.dimissDialog();
                if (body.getFlag() == 1) {
                    balance = body.getData().getAgentUser().getAccountBalance();
                    tvMyprice.setText("￥" + new DecimalFormat("#0.00").format(balance));
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserinfoResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }


}
