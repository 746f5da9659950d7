/*
 * Shows the income detail rows for one month, taken from the "month" extra, which IncomeAdapter
 * fills with the tapped entry's date. initViews binds the views, sets up the list and calls
 * initData. initData sends the user id and month in one viewIncomeDetail request. A flag of 1
 * appends the returned rows to the adapter; any other flag shows the server message.
 */
package com.obveren.kuaichudaili.views.activitys.income;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.ViewIncomeDetailParams;
import com.obveren.kuaichudaili.domain.result.ViewIncomeDetailResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomeActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mEasyRecycler)
    EasyRecylerView mEasyRecycler;
    private String month;
    private IncomeDetailedAdapter adapter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_income;

    }

    @Override
    public void initVariables() {
        // May be null if the launcher set no extra; it is passed to the request as is.
        month = getIntent().getStringExtra("month");
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("收入明细");
        adapter = new IncomeDetailedAdapter(this);
        mEasyRecycler.setLayoutManager(new LinearLayoutManager(this));
        mEasyRecycler.setAdapter(adapter);
        initData();
    }

    private void initData() {
        ViewIncomeDetailParams params = new ViewIncomeDetailParams();
        // Concatenating with an empty string turns the token into text, so a null token is sent as
        // "null".
        params.setAUid("" + getToken());
        params.setMonth(month);
        MeReposition meReposition = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        meReposition.viewIncomeDetail(params).enqueue(new Callback<ViewIncomeDetailResult>() {
            @Override
            public void onResponse(Call<ViewIncomeDetailResult> call, Response<ViewIncomeDetailResult> response) {
                ViewIncomeDetailResult body = response.body();
                if (body.getFlag() == 1) {
                    List<ViewIncomeDetailResult.DataBean> data = body.getData();
                    // addData appends, so the rows shown are those of the single request made from
                    // initViews.
                    adapter.addData(data);
                } else {
                    showToast(body.getMessage());
                }
            }

            // A failed request leaves the list empty and shows no message.
            @Override
            public void onFailure(Call<ViewIncomeDetailResult> call, Throwable t) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
