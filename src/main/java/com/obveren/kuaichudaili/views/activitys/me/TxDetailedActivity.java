/*
 * Lists the agent's withdrawal records page by page in a pull-to-refresh list. getData sends the
 * token and a page number and appends the returned rows to the adapter, so pages build up in the
 * order their replies arrive. A refresh resets the page to 1 and clears the adapter before
 * reloading, while load-more increments the page and appends. The first page is requested at the
 * end of initViews.
 */
package com.obveren.kuaichudaili.views.activitys.me;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.params.ListWithDrawByAgentParams;
import com.obveren.kuaichudaili.domain.result.ListWithDrawByAgentResult;
import com.obveren.kuaichudaili.reposition.MeReposition;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//提现明细界面
public class TxDetailedActivity extends CustomBaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    /**
     * Holds the rows on screen; getData only ever appends to it.
     */
    private TxDetailedAdapter adapter;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_txdetailed;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbarTitle.setText("提现明细");
        adapter = new TxDetailedAdapter(this);
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(this));
        mEasyRecylerView.setAdapter(adapter);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Both handlers run after 100 ms and end the pull indicator before the request
                // starts, not when it returns.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        // Clearing before the request keeps page 1 from being appended after rows
                        // already shown.
                        pn = 1;
                        adapter.clear();
                        getData(pn);
                    }
                }, 100);
            }

            @Override
            public void onLoadMore() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setLoadMoreComplete();
                        // The page is incremented before the call, so the next pull asks for the
                        // page after this one whether or not this request succeeds.
                        pn++;
                        getData(pn);
                    }
                }, 100);

            }
        });
        getData(pn);
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Current page, starting at 1 and shared by refresh, load-more and the first load.
     */
    int pn = 1;

    /**
     * The parameter shadows the field, so the page sent is whatever the caller passes in.
     */
    private void getData(int pn) {
        ListWithDrawByAgentParams params = new ListWithDrawByAgentParams();
        // Both the id and the page are sent as strings.
        params.setAUid("" + getToken());
        params.setPage("" + pn);
        MeReposition m = RetrofitManger.initRetrofitJava2().create(MeReposition.class);
        m.listWithDrawByAgent(params).enqueue(new retrofit2.Callback<ListWithDrawByAgentResult>() {
            @Override
            public void onResponse(Call<ListWithDrawByAgentResult> call, Response<ListWithDrawByAgentResult> response) {
                ListWithDrawByAgentResult body = response.body();
                if (body.getFlag() == 1) {
                    ListWithDrawByAgentResult.DataBean dataBean = body.getData();
                    List<ListWithDrawByAgentResult.DataBean.ListBean> list = dataBean.getList();
                    adapter.addData(list);

                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ListWithDrawByAgentResult> call, Throwable t) {

            }
        });
    }



}
