/*
 * Shows income for one month: received and frozen amounts for the current period and for the
 * month, plus a list of daily entries. shouru(month) sends ViewIncomeParams through Retrofit and,
 * on a successful response, fills the text views and the IncomeAdapter. It runs with the current
 * month when the view is created, after a month is picked in the calendar popup, on
 * pull-to-refresh, and on each OrderMsg event. The date field holds the month last requested and
 * is shared by all these paths, so a refresh reloads whichever month is chosen. EventBus
 * registration follows the view lifecycle: register in onCreateView, unregister in onDestroyView.
 */
package com.obveren.kuaichudaili.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.OrderMsg;
import com.obveren.kuaichudaili.domain.params.ViewIncomeParams;
import com.obveren.kuaichudaili.domain.result.ViewIncomeResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.kuaichudaili.utils.MyPopUpWindowChooseBirth;
import com.obveren.kuaichudaili.views.activitys.income.IncomeAdapter;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.DateUtil;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomeFragment extends CustomBaseFragment {


    @BindView(R.id.tv_tody_income)
    TextView tvTodyIncome;
    @BindView(R.id.tv_tody_Frozen)
    TextView tvTodyFrozen;


    @BindView(R.id.tv_mouth_date)
    TextView tvMouthDate;
    @BindView(R.id.btn_calendar)
    ImageView btnCalendar;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    @BindView(R.id.tvmoutnd)
    TextView tvmoutnd;
    @BindView(R.id.tv_mouthdj)
    TextView tv_mouthdj;
    Unbinder unbinder;
    private IncomeAdapter adapter;
    private MyPopUpWindowChooseBirth chooseBirth;
    /**
     * Month last passed to shouru. It starts as DateUtil.getCurrentTime2(), is changed by the
     * calendar popup and by OrderMsg, and pull-to-refresh reloads whatever it holds.
     */
    private String date;



    public static IncomeFragment newInstance() {
        return new IncomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_income, null);
        unbinder = ButterKnife.bind(this, view);
        // Registered once per view creation and unregistered in onDestroyView, so events reach
        // only a fragment that has its views.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();

        date = DateUtil.getCurrentTime2();
        shouru(date);
        btnCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new popup is built on every calendar click and seeded with the current time.
                // Its listener reads the picked month and reloads it, then labels it 本月 when it
                // equals DateUtil.getCurrentTime2() and with the raw date string otherwise, and
                // finally dismisses itself.
                chooseBirth = new MyPopUpWindowChooseBirth(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        date = chooseBirth.getchooseTime();
                        shouru(date);
                        if (DateUtil.getCurrentTime2().equals(date)) {
                            tvMouthDate.setText("本月");
                        } else {
                            tvMouthDate.setText(date);
                        }
                        chooseBirth.dismiss();
                    }
                }, System.currentTimeMillis());

                // The popup is anchored on ll_container, found in the fragment's root view, and
                // shown at the bottom centre.
                chooseBirth.showAtLocation((View) view.findViewById(R.id.ll_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    private void initAdapter() {
        adapter = new IncomeAdapter(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        // Paging is switched off; onLoadMore below only ends the load-more state.
        mEasyRecylerView.setLoadingMoreEnabled(false);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {

                // After 100 ms the refresh indicator ends at once and the list is cleared before
                // the request starts, so the list stays empty until the response refills it.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        shouru(date);
                    }
                }, 100);
            }

            @Override
            public void onLoadMore() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setLoadMoreComplete();
                    }
                }, 100);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    private void shouru(final String month) {
        ViewIncomeParams params = new ViewIncomeParams();
        // Concatenating with "" turns whatever getToken returns into the String the params expect.
        params.setAUid(getToken() + "");
        params.setMonth(month);
        MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.viewIncome(params).enqueue(new Callback<ViewIncomeResult>() {
            @Override
            public void onResponse(Call<ViewIncomeResult> call, Response<ViewIncomeResult> response) {
                // The response can arrive after onDestroyView has unbound the views; a null
                // getView() makes the method return before it touches them.
                if (getView() == null) {
                    return;
                }
                ViewIncomeResult body = response.body();
                // A flag of 1 is handled as success; any other value shows the body's message as a
                // toast.
                if (body.getFlag() == 1) {

                    ViewIncomeResult.DataBean data = body.getData();
                    ViewIncomeResult.DataBean.NowIncomeBean nowIncome = data.getNowIncome();

                    // Each of the four amounts is formatted with the pattern #0.00, which gives at
                    // least one integer digit and exactly two decimals: 5.5 becomes "5.50" and
                    // 0.456 becomes "0.46". A null amount shows "0.00".
                    if (nowIncome.getReceiveMoney() != null) {
                        tvTodyIncome.setText("" + new DecimalFormat( "#0.00" ).format(nowIncome.getReceiveMoney()));
                    } else {
                        tvTodyIncome.setText("0.00");
                    }
                    if (nowIncome.getFreezeMoney() != null) {

                        tvTodyFrozen.setText("" + new DecimalFormat( "#0.00" ).format(nowIncome.getFreezeMoney()));
                    }else {
                        tvTodyFrozen.setText("0.00");
                    }

                    ViewIncomeResult.DataBean.MonthIncomeBean MonthIncome = data.getMonthIncome();

                    if (MonthIncome.getReceiveMoney() != null) {
                        tvmoutnd.setText("" + new DecimalFormat( "#0.00" ).format(MonthIncome.getReceiveMoney()));
                    } else {
                        tvmoutnd.setText("0.00");
                    }
                    if (MonthIncome.getFreezeMoney() != null) {

                        tv_mouthdj.setText("" + new DecimalFormat( "#0.00" ).format(MonthIncome.getFreezeMoney()));
                    }else {
                        tv_mouthdj.setText("0.00");
                    }

                    List<ViewIncomeResult.DataBean.DayIncomeBean> dayIncome = data.getDayIncome();
                    // Clearing first makes the list show only this response's days, replacing any
                    // earlier month.
                    adapter.clear();
                    adapter.addData(dayIncome);

                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ViewIncomeResult> call, Throwable t) {

            }
        });

    }
    /**
     * Any OrderMsg resets the view to the current month's figures and label, even if another
     * month was picked.
     */
    @Subscribe
    public void onEvent(OrderMsg msg) {
        date = DateUtil.getCurrentTime2();
        shouru(date);
        tvMouthDate.setText("本月");
    }


}
