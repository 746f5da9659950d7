/*
 * Lets the user change the phone number bound to the account. The screen is prefilled with the
 * number passed in the "phone" extra. The send button checks the number, starts a 60-second
 * countdown and requests an auth code. The submit button sends the token, number and code to the
 * edit-telephone endpoint. verifyPhone gates both actions and shows its own toast, and the shared
 * time field carries the countdown between timer ticks; on a flag of 1 the new number goes back to
 * the caller as a RESULT_OK result.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.EditTelphoneParams;
import com.obveren.kuaichudaili.domain.params.GetAuthCodeParams;
import com.obveren.kuaichudaili.domain.result.EditTelphoneResult;
import com.obveren.kuaichudaili.domain.result.GetAuthCodeResult;
import com.obveren.kuaichudaili.reposition.LoginReposition;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.ValidateUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneNumberActivity extends CustomBaseActivity {

    @BindView(R.id.btn_Sendyzcode)
    TextView btnSendyzcode;
    /**
     * Seconds left in the resend countdown, decremented once per timer tick and set back to 60
     * after reaching zero so the next send starts a full countdown.
     */
    private int time = 60;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.phonenumber)
    EditText phonenumber;
    private String phone;
    @BindView(R.id.edyzcode)
    EditText edyzcode;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_phonenumber;
    }

    @Override
    public void initVariables() {
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void initViews() {
        // Binding has to come first: the @BindView fields used on the next lines are null until
        // bind runs.
        ButterKnife.bind(this);
        toolbarTitle.setText("手机号");
        phonenumber.setText(phone);
        // Registered by hand, outside the @OnClick handler below, so a tap on this button goes
        // straight to sendCode.
        btnSendyzcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_register:
                // verifyPhone returns true on failure, so the negation means the number passed; an
                // empty code is then rejected locally before any request is made.
                if (!verifyPhone()) {
                    if (edyzcode.getText().toString().equals("")) {
                        showToast("请输入验证码");
                    } else {
                        setnewData();
                    }
                }
                break;
        }
    }

    private void sendCode() {
        if (!verifyPhone()) {
            // The countdown starts before the request is enqueued, so the button is disabled at
            // once whatever the server later answers.
            verificationTime();
            getAuthCode();
        }
    }

    // Returns true when the entered phone number is missing or invalid.
    private boolean verifyPhone() {
        if (phonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
            return true;
        }
        if (!ValidateUtils.isMobileNO(phonenumber.getText().toString().trim())) {
            showToast("请输入正确的手机号码");
            return true;
        }
        return false;
    }

    private void verificationTime() {
        Timer timer = new Timer();
        // Runs at once and then every 1000 ms on the Timer's own thread, so each view change is
        // posted with runOnUiThread. Example: the first tick takes time from 60 to 59 and shows
        // "59S"; the tick that brings it to 0 cancels the timer and restores the clickable resend
        // label.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSendyzcode.setTextColor(Color.parseColor("#c7c7c7"));
                        btnSendyzcode.setClickable(false);
                        btnSendyzcode.setText(time + "S");
                    }
                });
                if (time == 0) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnSendyzcode.setTextColor(Color.parseColor("#ffcb10"));
                            btnSendyzcode.setClickable(true);
                            btnSendyzcode.setText("重新发送");
                        }
                    });
                    // Reset after cancel so a later sendCode counts down from 60 again.
                    time = 60;
                }
            }
        }, 0, 1000);
    }

    private void setnewData() {
        EditTelphoneParams params = new EditTelphoneParams();
        // The token is sent as the agent user id, turned into a String by concatenation with an
        // empty string.
        params.setAgentUserId(""+getToken());
        params.setTelPhone(phonenumber.getText().toString());
        params.setAuthCode(edyzcode.getText().toString());
        MeReposition repository = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        Call<EditTelphoneResult> call=repository.editTelphone(params);
        call.enqueue(new Callback<EditTelphoneResult>() {
            @Override
            public void onResponse(Call<EditTelphoneResult> call, Response<EditTelphoneResult> response) {
                // body() is null on a non-2xx response, which goes the failure way.
                EditTelphoneResult result = response.body();
                // A flag of 1 means the change was accepted; any other flag shows the server's
                // message and keeps the screen open.
                if (result.getFlag() == 1) {
                    Intent resultIntent = new Intent();
                    // The caller gets the new number back under "phone", the same key this screen
                    // was opened with.
                    resultIntent.putExtra("phone",phonenumber.getText().toString());
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<EditTelphoneResult> call, Throwable t) {

            }
        });
    }

    private void getAuthCode() {
        GetAuthCodeParams params = new GetAuthCodeParams();
        params.setTelPhone(phonenumber.getText().toString());
        LoginReposition repository = RetrofitManger.initRetrofitJava2().create(LoginReposition.class);
        Call<GetAuthCodeResult> call = repository.getAuthCode(params);
        call.enqueue(new Callback<GetAuthCodeResult>() {
            @Override
            public void onResponse(Call<GetAuthCodeResult> call, Response<GetAuthCodeResult> response) {
                GetAuthCodeResult result = response.body();
                // The outcome is reported only by toast; the countdown keeps running either way.
                if (result.getFlag() == 1) {
                    showToast("发送成功");
                } else {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetAuthCodeResult> call, Throwable t) {

            }
        });

    }

}
