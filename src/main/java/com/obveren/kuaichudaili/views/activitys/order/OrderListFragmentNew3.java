/*
 * Displays one status-filtered order list page by page, fetching each page with lookOrder and
 * feeding an OrderListAdapternew in a pull-to-refresh recycler view. Reloads come from onResume,
 * pull-to-refresh, OrderStatusMsg and OrderListMsg, and each one clears the adapter, sets pn to 1
 * and calls getOrderData. Load-more advances pn and appends. Pressing the row button when its
 * click status is 1 sends confirmSendGood; a success marks the row with status 2 and posts
 * OrderMsg and OrderListMsg, so every registered list, this one included, refetches page 1.
 */
package com.obveren.kuaichudaili.views.activitys.order;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.OrderListMsg;
import com.obveren.kuaichudaili.domain.event.OrderMsg;
import com.obveren.kuaichudaili.domain.event.OrderStatusMsg;
import com.obveren.kuaichudaili.domain.params.ConfirmSendGoodParams;
import com.obveren.kuaichudaili.domain.params.LookOrderParams;
import com.obveren.kuaichudaili.domain.result.ConfirmSendGoodResult;
import com.obveren.kuaichudaili.domain.result.LookOrderResult;
import com.obveren.kuaichudaili.reposition.OrderReposition;
import com.obveren.kuaichudaili.utils.OnClickListener;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshListener;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListFragmentNew3 extends CustomBaseFragment {
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    Unbinder unbinder;
    /**
     * Loading overlay made visible at the start of each list request and hidden once it succeeds
     * or fails.
     */
    @BindView(R.id.load_pop)
    RelativeLayout load_pop;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    private OrderListAdapternew adapter;
    /**
     * Status filter for every lookOrder request, taken from the arguments in onViewCreated; it is
     * 0 before that.
     */
    private int status;
    /**
     * Empty-state view that stays detached until an empty page 1 sets it as the recycler view's
     * empty view.
     */
    private View blankView;
    /**
     * Page counter starting at 1. Load-more raises it before fetching; reloads put it back to 1.
     */
    int pn = 1;

    /**
     * status travels in the arguments Bundle, which onViewCreated reads back.
     */
    public static OrderListFragmentNew3 newInstance(int status){
        Bundle args = new Bundle();
        args.putInt("status",status);
        OrderListFragmentNew3 fragment = new OrderListFragmentNew3();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        // With attachToRoot false, container only provides layout parameters and blankView is not
        // added to it.
        blankView = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank,container,false);
        // Registered here and unregistered in onDestroyView, so each view registers it once.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iv_blank = (ImageView) blankView.findViewById(R.id.iv_blank);
        iv_blank.setImageResource(R.mipmap.noorder);
        // Has to be set before onResume's first getOrderData, because the request carries status.
        status = getArguments().getInt("status");
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from page 1, so returning from OrderDetailsActivity refetches
        // the list.
        if (adapter != null){
            adapter.clear();
        }
        pn=1;
        getOrderData(pn);
    }

    private void initAdapter() {
        adapter = new OrderListAdapternew(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);
        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // The work runs 100 ms later from the view's queue. The pull indicator closes
                // right away while load_pop shows progress.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        pn = 1;
                        getOrderData(pn);
                    }
                }, 100);
            }

            @Override
            public void onLoadMore() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setLoadMoreComplete();
                        // Example: after pages 1 and 2, pn becomes 3 and page 3 is added after the
                        // existing rows, since only page-1 answers clear the adapter.
                        pn++;
                        getOrderData(pn);
                    }
                }, 100);
            }
        });
        adapter.setOnBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Only a click status of 1 sends the request; any other value is ignored.
                int clickStatus = adapter.getClickStatus(position);
                LookOrderResult.DataBean.ListBeanX bean = adapter.getList().get(position);
                if (clickStatus == 1){//发货
                    onFaHuo(bean.getAOiId(),position);
                }
            }
        });

        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
                intent.putExtra("orderid",adapter.getorderId(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Matches the register in onCreateView, so bus events no longer reach getOrderData after
        // the views are unbound.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the parameter shadows the field, the callback checks the page this call requested
     * rather than the field's later value.
     */
    private void getOrderData(int pn){
        load_pop.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();
        LookOrderParams params = new LookOrderParams();
        params.setAgentUserId(getToken());
        params.setOrderStatus(status);
        params.setPage(pn);
        OrderReposition orderReposition = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        Call<LookOrderResult> call = orderReposition.lookOrder(params);
        call.enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                // The callback may run after onDestroyView unbound the views; the early return
                // keeps it from using them.
                if (getView() == null) {
                    return;
                }
                LookOrderResult body = response.body();
                load_pop.setVisibility(View.GONE);
                // Only a flag of 1 updates the list; otherwise the server's message is shown.
                if (body.getFlag() == 1){
                    List<LookOrderResult.DataBean.ListBeanX> list = body.getData().getList();
                    // A page-1 answer clears first, so overlapping page-1 requests cannot
                    // duplicate rows. For example, if onResume and OrderListMsg both fire, the
                    // last answer wins.
                    if (pn == 1){
                        adapter.clear();
                    }
                    adapter.addData(list);
                    // The empty view is only set when page 1 is empty; an empty later page changes
                    // nothing.
                    if (list.size() == 0&& pn ==1){
                        if (mEasyRecylerView != null)
                        mEasyRecylerView.setEmptyView(blankView);
                    }
                }else{
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                // A failed request only hides the overlay; the rows and pn are kept.
                load_pop.setVisibility(View.GONE);
            }
        });
    }

    //去发货
    private void onFaHuo(int orderid,final int position){
        // Opens a loading dialog that each callback dismisses, whatever the result.
        DialogManager.showLoading(getActivity());
        ConfirmSendGoodParams params = new ConfirmSendGoodParams();
        params.setAgentUserId(""+getToken());
        params.setAgentOrderId(""+orderid);
        OrderReposition orderReposition = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        Call<ConfirmSendGoodResult> call = orderReposition.confirmSendGood(params);
        call.enqueue(new Callback<ConfirmSendGoodResult>() {
            @Override
            public void onResponse(Call<ConfirmSendGoodResult> call, Response<ConfirmSendGoodResult> response) {
                ConfirmSendGoodResult body = response.body();
                if (body.getFalg() == 1){
                    showToast("发货成功");
                    // The row is updated in place, then the OrderListMsg posted below makes this
                    // list reload page 1 from the server.
                    adapter.setOrderStatus(position,2);
                    EventBus.getDefault().post(new OrderMsg());
                    EventBus.getDefault().post(new OrderListMsg());
                }else {
                    showToast(body.getMessage());
                }
                DialogManager.dimissDialog();
            }

            @Override
            public void onFailure(Call<ConfirmSendGoodResult> call, Throwable t) {
                showToast("请检查网络");
                DialogManager.dimissDialog();
            }
        });
    }

    /**
     * Same handling as OrderListMsg: clear, reset to page 1, fetch.
     */
    @Subscribe
    public void onOrderStatus(OrderStatusMsg msg){
        adapter.clear();
        pn = 1;
        getOrderData(1);
    }

    @Subscribe
    public void onOrderListMsg(OrderListMsg msg){
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }
}
