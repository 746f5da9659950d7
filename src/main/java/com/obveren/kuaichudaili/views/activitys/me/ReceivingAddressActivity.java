/*
 * Shows a titled, pull-to-refresh list backed by a ReceivingAddressAdapter. No address data is
 * loaded: loadData is empty and nothing calls the adapter's addData. Both refresh and load-more
 * gestures simply end their spinner shortly afterwards. The back button closes the screen without
 * setting a result.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichudaili.R;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

public class ReceivingAddressActivity extends CustomBaseActivity {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    private ReceivingAddressAdapter adapter;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_receivingaddress;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("店铺地址");
        adapter = new ReceivingAddressAdapter(this);
        // The layout manager is created from the application context rather than this activity,
        // and is set before the adapter.
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mEasyRecylerView.setAdapter(adapter);

        // Each gesture only schedules its completion call 100 ms later on the view's message
        // queue. Without that call the refresh or load-more indicator would stay visible.
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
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
    public void loadData() {

    }




    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
