/*
 * Password reset by SMS code. sendCode checks the phone number, then starts a 60-second resend
 * countdown and requests a code through LoginReposition. findPassword checks the phone, code and
 * new password in turn and posts them through MeReposition, and the screen closes when the server
 * returns flag 1. The time field is shared between the Timer thread, which counts down, and the UI
 * runnables, which show the count. verifyPhone reports an invalid number by returning true, so
 * both callers go on only when it returns false.
 */
package com.obveren.kuaichudaili.views.activitys.user;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.ForgetPwdAgentUserResult;
import com.obveren.kuaichudaili.domain.params.GetAuthCodeParams;
import com.obveren.kuaichudaili.domain.result.ForgetPwdAgentUserParams;
import com.obveren.kuaichudaili.domain.result.GetAuthCodeResult;
import com.obveren.kuaichudaili.reposition.LoginReposition;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.ValidateUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 找回密码
 */
public class FindPasswordActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.input_phonenumber)
    EditText inputPhonenumber;
    @BindView(R.id.input_Verificationcode)
    EditText inputVerificationcode;
    @BindView(R.id.send_Verificationcode)
    TextView sendVerificationcode;
    @BindView(R.id.input_newspassword)
    EditText inputNewspassword;
    /**
     * Seconds left before the code can be resent. It is decremented on the Timer thread, shown
     * through runOnUiThread, and set back to 60 once it reaches 0.
     */
    private int time = 60;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("重置密码");
    }

    @Override
    public void loadData() {

    }

    //    重置密码
    private void findPassword() {
        // The checks run in this order: phone, code not blank, password not blank, then at least 6
        // characters after trimming. For example "12345 " trims to 5 characters and is rejected.
        if (!verifyPhone()) {
            if (inputVerificationcode.getText().toString().trim().equals("")) {
                showToast("验证码不能为空");
            } else if (inputNewspassword.getText().toString().trim().equals("")) {
                showToast("密码不能为空");
            } else if (inputNewspassword.getText().toString().trim().length() < 6) {
                showToast("密码至少6位");
            } else {
                DialogManager.showLoading(this);
                ForgetPwdAgentUserParams params = new ForgetPwdAgentUserParams();
                // The fields are sent untrimmed while the checks above used trimmed text, so "
                // abc123 " passes as 6 characters and is sent with its spaces.
                params.setAuthCode(inputVerificationcode.getText().toString());
                params.setTelPhone(inputPhonenumber.getText().toString());
                params.setPassword(inputNewspassword.getText().toString());
                MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
                m.forgetPwdAgentUser(params).enqueue(new Callback<ForgetPwdAgentUserResult>() {
                    @Override
                    public void onResponse(Call<ForgetPwdAgentUserResult> call,
                                           Response<ForgetPwdAgentUserResult> response) {
                        ForgetPwdAgentUserResult body=response.body();
                        // Flag 1 means the password was changed, so the screen shows a toast and
                        // closes; any other flag shows the server's message and keeps the form
                        // open.
                        if (body.getFlag()==1){
                            showToast("修改成功");
                            finish();
                        }else {
                            showToast(body.getMessage());
                        }
                        DialogManager.dimissDialog();
                    }

                    @Override
                    public void onFailure(Call<ForgetPwdAgentUserResult> call, Throwable t) {
                        // A network failure only closes the loading dialog and shows no message.
                        DialogManager.dimissDialog();
                    }
                });
            }
        }
    }

    //    判断手机号
    private boolean verifyPhone() {
        // True means the number was rejected, and a toast has already been shown. This happens
        // when the field is blank or fails ValidateUtils.isMobileNO.
        boolean flag = false;
        if (inputPhonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            flag = true;
            showToast("请输入手机号");
        } else if (!ValidateUtils.isMobileNO(inputPhonenumber.getText().toString().trim())) {
            flag = true;
            showToast("请输入正确的手机号码");
        }
        return flag;
    }

    /**
     * ButterKnife sends the back, reset and send-code taps to this one method, and the view id
     * decides which branch runs.
     */
    @OnClick({R.id.back, R.id.Reset_password, R.id.send_Verificationcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.Reset_password:
                findPassword();
                break;
            case R.id.send_Verificationcode:
                sendCode();
                break;
            default:
                break;
        }
    }

    //    发送验证码
    private void sendCode() {
        if (!verifyPhone()) {
            // The countdown starts before the code request and does not depend on its result.
            verificationTime();
            getAuthCode();
        }
    }

    //    验证码时间
    private void verificationTime() {
        // A new Timer is made for each round. With delay 0 and period 1000 the first tick runs at
        // once and shows "59S", and the 60th tick, about 59 seconds later, brings time to 0.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendVerificationcode.setTextSize(14);
                        sendVerificationcode.setTextColor(Color.parseColor("#c7c7c7"));
                        // Not clickable during the countdown, so taps are ignored and no second
                        // Timer can start.
                        sendVerificationcode.setClickable(false);
                        sendVerificationcode.setText(time + "S");
                    }
                });
                // On the last tick "0S" is queued first, then the Timer is stopped and the restore
                // runnable re-enables the button with its resend text.
                if (time == 0) {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendVerificationcode.setTextSize(15);
                            sendVerificationcode.setTextColor(Color.parseColor("#ffcb10"));
                            sendVerificationcode.setClickable(true);
                            sendVerificationcode.setText("重新发送");
                        }
                    });
                    // Reset after the restore is queued so the next round counts from 60 again;
                    // the restore runnable does not read time.
                    time = 60;
                }
            }
        }, 0, 1000);
    }

    //    获取验证码
    private void getAuthCode() {
        // Only the phone number is sent. Flag 1 shows a sent toast, other flags show the server
        // message, and a network failure shows nothing while the countdown keeps running.
        GetAuthCodeParams params = new GetAuthCodeParams();
        params.setTelPhone(inputPhonenumber.getText().toString());
        LoginReposition l = RetrofitManger.initRetrofitJava2().create(LoginReposition.class);
        Call<GetAuthCodeResult> call = l.getAuthCode(params);
        call.enqueue(new Callback<GetAuthCodeResult>() {
            @Override
            public void onResponse(Call<GetAuthCodeResult> call, Response<GetAuthCodeResult> response) {
                GetAuthCodeResult results = response.body();
                if (results.getFlag() == 1) {
                    showToast("发送成功");
                } else {
                    showToast(results.getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetAuthCodeResult> call, Throwable t) {

            }
        });
    }
}
