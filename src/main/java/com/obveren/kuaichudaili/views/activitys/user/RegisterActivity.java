/*
 * Registration screen that highlights the phone and password containers while their field has
 * focus and validates the input when the register button is pressed. register() shows a loading
 * dialog and hides it again when validation finds a problem, and the disclaimer link opens its own
 * screen.
 */
package com.obveren.kuaichudaili.views.activitys.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.ValidateUtils;

public class RegisterActivity extends CustomBaseActivity {

    @BindView(R.id.ll_inout_password)
    LinearLayout llInoutPassword;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.ll_input_phone)
    LinearLayout llInputPhone;
    @BindView(R.id.phonenumber)
    EditText phonenumber;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        setToolbarTitle("注册");
        // The back container is looked up directly rather than bound, and only closes this screen.
        LinearLayout  back=(LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
        setInputFocus();
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.btn_register, R.id.Forget_password, R.id.tv_disclaime_rstatement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.tv_disclaime_rstatement:
                startActivity(new Intent(this, DisclaimerStatementActivity.class));
                break;
        }
    }

    /**
     * Loading appears first; it is dismissed here when verifyPhone() reports invalid input.
     */
    private void register() {
        DialogManager.showLoading(this);
        if (verifyPhone()) {
            DialogManager.dimissDialog();
        }
    }

    /**
     * The order differs from the login screen: empty phone, then empty password, then phone
     * format. True means a check failed and its toast was shown; e.g. a blank password with a
     * malformed number reports only the missing password.
     */
    private boolean verifyPhone() {
        boolean flag = false;
        if (phonenumber.getText().toString().trim().equalsIgnoreCase("")) {
            flag = true;
            showToast("请输入手机号");
        } else if (password.getText().toString().trim().equalsIgnoreCase("")) {
            flag = true;
            showToast("请输入密码");
        } else if (!ValidateUtils.isMobileNO(phonenumber.getText().toString().trim())) {
            flag = true;
            showToast("请输入正确的手机号码");
        }
        return flag;
    }

    /**
     * Each field's container switches to the inputting background on focus gain and back to the
     * plain one on focus loss, so only the active field is highlighted.
     */
    private void setInputFocus() {
        phonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFouces) {
                if (hasFouces) {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInputPhone.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }

            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFouces) {
                if (hasFouces) {
                    llInoutPassword.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground_inputing));
                } else {
                    llInoutPassword.setBackground(getResources().getDrawable(R.drawable.linearlayoutbackground));
                }

            }
        });
    }

}
