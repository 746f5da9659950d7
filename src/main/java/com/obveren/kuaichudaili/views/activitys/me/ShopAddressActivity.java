/*
 * Edits the shop address and saves it to the server. The caller's "address" extra fills the input
 * field. On confirm, any non-empty text is sent with the user token through
 * MeReposition.editAgentUser. If the server reports success, the screen returns the new text under
 * "data" with result code 274 and closes. Back closes it without a result.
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
import retrofit2.Response;

public class ShopAddressActivity extends CustomBaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.et_new_phone)
    ContainsEmojiEditText etNewPhone;

    private String address;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shopaddress;
    }

    @Override
    public void initVariables() {
        // A missing extra leaves address null, which sets empty text in initViews.
        address=getIntent().getStringExtra("address");

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("店铺地址");
        etNewPhone.setText(address);
    }

    @Override
    public void loadData() {

    }


    @OnClick({R.id.back, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // Only fully empty text is refused, so an address made only of spaces is still
                // sent.
                if (etNewPhone.getText().toString().equals("")) {
                    showToast("请输入店铺地址");
                } else {
                    updataAddress();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void updataAddress() {
        EditAgentUserParams params = new EditAgentUserParams();
        params.setStoreAddress(etNewPhone.getText().toString());
        // The token is passed as is, unlike the string conversion used for AUid in
        // PutForwardActivity.
        params.setAUid(getToken());
        final MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        retrofit2.Call<EditAgentUserResult> call = m.editAgentUser(params);
        call.enqueue(new retrofit2.Callback<EditAgentUserResult>() {
            @Override
            public void onResponse(Call<EditAgentUserResult> call, Response<EditAgentUserResult> response) {
                EditAgentUserResult result = response.body();
                // Only a flag of 1 closes the screen and returns the address. Any other flag shows
                // the server's message and keeps the user's edit in place.
                if (result.getFlag() == 1) {
                    showToast("设置成功");
                    Intent intent = new Intent();
                    // The returned value is read again from the field, not from the request.
                    intent.putExtra("data", etNewPhone.getText().toString());
                    setResult(274, intent);
                    finish();
                } else {
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<EditAgentUserResult> call, Throwable t) {

            }
        });
    }
}
