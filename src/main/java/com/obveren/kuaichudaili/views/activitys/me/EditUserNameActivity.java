/*
 * Lets the user edit the store name; the current name arrives as the "name" extra and fills the
 * field. The confirm button sends the new name with the user's token through editAgentUser. On a
 * flag of 1 the screen returns the entered text as the "data" extra with RESULT_OK and closes. On
 * any other flag it shows the server message and stays open.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.EditAgentUserParams;
import com.obveren.kuaichudaili.domain.result.EditAgentUserResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.widght.ContainsEmojiEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserNameActivity extends CustomBaseActivity {


    @BindView(R.id.et_new_phone)
    ContainsEmojiEditText et_new_phone;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private String name;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_user_name;
    }

    @Override
    public void initVariables() {
        // May be null if no extra was set; the field then starts empty.
        name = getIntent().getStringExtra("name");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("店铺名称");
        et_new_phone.setText(name);
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.back, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_sure:
                // Only an empty field is rejected; a name made of spaces passes this check and is
                // sent as typed.
                if (et_new_phone.getText().toString().equals("")) {
                    showToast("请输入店铺名称");
                } else {
                    updataName();

                }
                break;
        }
    }

    private void updataName() {
        EditAgentUserParams params = new EditAgentUserParams();
        params.setStoreName(et_new_phone.getText().toString());
        params.setAUid(getToken());
        MeReposition meReposition = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        meReposition.editAgentUser(params).enqueue(new Callback<EditAgentUserResult>() {
            @Override
            public void onResponse(Call<EditAgentUserResult> call, Response<EditAgentUserResult> response) {
                EditAgentUserResult body = response.body();
                if (body.getFlag() == 1) {
                    showToast("设置成功");
                    Intent intent = new Intent();
                    // The text is read from the field again when the reply arrives, so it is
                    // whatever the field holds at that moment.
                    intent.putExtra("data", et_new_phone.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast(body.getMessage());
                }
            }

            // A failed request shows no message and leaves the screen open.
            @Override
            public void onFailure(Call<EditAgentUserResult> call, Throwable t) {

            }
        });
    }
}
