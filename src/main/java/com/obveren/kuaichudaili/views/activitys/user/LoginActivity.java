/*
 * Signs an agent in with phone number and password. The login button runs local validation, then
 * posts the credentials through a Retrofit service. A success flag leads to saving the account id,
 * subscribing to a push topic built from it and connecting to the RongIM chat server with the
 * returned token. Only once that chat connection succeeds are the profile and login status stored
 * and the main screen opened with the rest of the activity stack closed. A loading dialog is shown
 * at the start of each attempt and dismissed when validation fails or the request callback runs.
 */
package com.obveren.kuaichudaili.views.activitys.user;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.LoginParams;
import com.obveren.kuaichudaili.domain.result.LoginResult;
import com.obveren.kuaichudaili.reposition.LoginReposition;
import com.obveren.kuaichudaili.utils.YunBaUtils;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.ValidateUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends CustomBaseActivity {

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.phonenumber)
    EditText phonenumber;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        // Binding must happen before any bound field is touched below; the fields are null until
        // then.
        ButterKnife.bind(this);
        toolbar_title.setText("登录");
        iv_back.setImageResource(R.mipmap.xxxxxx);
        // The arrow icon is hidden, but the back container still receives taps and closes the
        // screen.
        iv_back.setVisibility(View.INVISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * One handler serves both buttons; the view id selects between a login attempt and opening the
     * password recovery screen.
     */
    @OnClick({R.id.login, R.id.Forget_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.Forget_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog is shown before validation, so the failed-validation branch has to
     * dismiss it itself.
     */
    private void login() {
        DialogManager.showLoading(this);
        // verifyPhone() returns true when input is invalid, so this branch is the rejection path.
        if (verifyPhone()) {
            DialogManager.dimissDialog();
        } else {
            LoginParams params = new LoginParams();
            params.setTelPhone(phonenumber.getText().toString());
            params.setPassword(password.getText().toString());
            // A fresh service proxy is created on every attempt; enqueue() sends the request
            // asynchronously and returns at once.
            LoginReposition reposition = RetrofitManger.initRetrofitJava2().create(LoginReposition.class);
            Call<LoginResult> call = reposition.login(params);
            call.enqueue(new Callback<LoginResult>() {
                @Override
                public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                    // The login flow depends on flag == 1 for success and on any other value for
                    // showing the server's message; no body (an error status) goes to onFailure.
                    LoginResult result = response.body();
                    if (result.getFlag() == 1) {
                        LoginResult.DataBean bean = result.getData();
                        // The numeric account id is stored under "token_value" and also forms the
                        // push topic, e.g. id 42 gives the topic "KCDL_42".
                        Remember.putInt("token_value", bean.getAUid());
                        YunBaUtils.subscribeUserIdTopic(LoginActivity.this, "KCDL_" + bean.getAUid());
                        connect(bean.getRongyunToken(), bean);
                    } else {
                        showToast(result.getMessage());
                    }
                    // The dialog closes as soon as the chat connection is started, not when it
                    // finishes; the toasts from connect() report its outcome.
                    DialogManager.dimissDialog();
                }

                @Override
                public void onFailure(Call<LoginResult> call, Throwable t) {
                    DialogManager.dimissDialog();
                }
            });
        }
    }

    /**
     * Checks run in the order empty phone, phone format, empty password; the first failure shows
     * its toast and returns true, and false means all passed. The checks trim the text, while
     * login() sends the field contents untrimmed.
     */
    private boolean verifyPhone() {
        boolean flag = false;
        if (phonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            showToast("请输入手机号");
            flag = true;
        } else if (!ValidateUtils.isMobileNO(phonenumber.getText().toString().trim())) {
            flag = true;
            showToast("请输入正确的手机号码");
        } else if (password.getText().toString().trim().equalsIgnoreCase("")) {
            flag = true;
            showToast("请输入密码");
        }
        return flag;
    }

    /**
     * 连接融云服务器，保存用户信息
     *
     * @param token 令牌
     * @param user  登录返回的用户数据
     */
    private void connect(String token, final LoginResult.DataBean user) {

        // Connects to the chat server only when the running package is "com.obveren.kuaichudaili";
        // any other package skips the connection, so login never completes there.
        if (getApplicationInfo().packageName.equals("com.obveren.kuaichudaili")) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    showToast("登陆失败");
                }

                @Override
                public void onSuccess(String userid) {
                    Log.e("---------------", "--onSuccess" + userid);
                    showToast("登陆成功");
                    // Registers the current chat user with the account id as a string, the store
                    // name as display name and the logo URL as avatar.
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getAUid() + "", user.getStoreName(), Uri.parse(user.getLogoUrl())));
                    // The stored chat identity is the id prefixed with "AGENT", e.g. 42 becomes
                    // "AGENT42", saved alongside the name, avatar URL and chat token.
                    Remember.putString("DSADASDSADASD", "AGENT" + user.getAUid());
                    Remember.putString("MYNAMEIS", user.getStoreName());
                    Remember.putString("IVATARRONGJGWKIR", user.getLogoUrl());
                    Remember.putString("DSADASDSADASDTOKEN", token);
                    Remember.putBoolean("login_status", true);// 保存登入状态
                    // Closing every activity before starting MainActivity leaves the login screen
                    // off the back stack.
                    finishAllActivity();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    showToast("登陆失败");
                }
            });
        }
    }
}
