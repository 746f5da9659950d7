/*
 * Changes the user's password and, on success, logs the user out and opens the login screen. The
 * reset button checks the three fields in order, shows the first problem it finds, and only then
 * calls setnewmima. That method sends the token with the old and new passwords. On a flag of 1 it
 * unsubscribes the "KCDL_" plus token topic through YunBaUtils, clears the stored token and login
 * status, closes activities and starts LoginActivity.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.EditPWCusParams;
import com.obveren.kuaichudaili.domain.result.EditPWCusResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.utils.YunBaUtils;
import com.obveren.kuaichudaili.views.activitys.user.LoginActivity;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;

import retrofit2.Call;
import retrofit2.Response;

//修改密码界面
public class UpPassWordActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.input_oldpassword)
    EditText inputOldpassword;
    @BindView(R.id.input_newspassword1)
    EditText inputNewspassword1;
    @BindView(R.id.input_newspassword2)
    EditText inputNewspassword2;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_up_password;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("修改密码");
        // This listener and the @OnClick case below both only call finish, so a tap on back gives
        // the same result either way.
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back, R.id.Reset_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.Reset_password:
                // Checks stop at the first failure: old password empty, new password empty, the
                // two new entries differ, new password under 6 characters. For example, "12345"
                // typed twice passes the match check and is then rejected for length.
                if (inputOldpassword.getText().toString().equals("")) {
                    showToast("原密码不能为空");
                } else if (inputNewspassword1.getText().toString().equals("")) {
                    showToast("新密码不能为空");
                } else if (!inputNewspassword1.getText().toString().equals(
                        inputNewspassword2.getText().toString())) {
                    showToast("两次新密码不一致");
                } else if (inputNewspassword1.getText().toString().length() < 6) {
                    showToast("密码至少6位");
                } else {
                    setnewmima();
                }
                break;
        }
    }

    private void setnewmima() {
        EditPWCusParams params = new EditPWCusParams();
        params.setCUid("" + getToken());
        params.setOldPassword(inputOldpassword.getText().toString());
        params.setNewPassword(inputNewspassword1.getText().toString());
        final MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.editPWCus(params).enqueue(new retrofit2.Callback<EditPWCusResult>() {
            @Override
            public void onResponse(Call<EditPWCusResult> call, Response<EditPWCusResult> response) {
                EditPWCusResult body = response.body();
                if (body.getFlag() == 1) {
                    YunBaUtils.unsubscribeUserIdTopic(UpPassWordActivity.this,"KCDL_"+getToken());
                    // Token 0 and login status false mark the stored session as logged out before
                    // the login screen starts.
                    Remember.putInt("token_value",0);
                    Remember.putBoolean("login_status",false);
                    finish();
                    finishAllActivity();
                    startActivity(new Intent(UpPassWordActivity.this, LoginActivity.class));
                } else {
                    DialogManager.dimissDialog();
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<EditPWCusResult> call, Throwable t) {
                DialogManager.dimissDialog();
            }
        });
    }
}
