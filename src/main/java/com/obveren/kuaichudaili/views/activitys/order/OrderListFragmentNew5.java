/*
 * Shows a paged list of the agent's orders filtered by one order status. It supports
 * pull-to-refresh, load-more, shipment confirmation from a row button, and opening an order's
 * details. The status is stored in the arguments by newInstance and read in onViewCreated, which
 * also builds the adapter before onResume triggers the first load. The field pn tracks the last
 * requested page and is shared by every loading path. Only load-more advances it; the others clear
 * the adapter and restart at page 1. After a confirmed shipment, posted EventBus messages make
 * this and other registered lists reload from page 1.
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

public class OrderListFragmentNew5 extends CustomBaseFragment{

    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    Unbinder unbinder;
    private OrderListAdapternew adapter;
    /**
     * Status filter taken from the arguments and sent as orderStatus in each list request.
     */
    private int status ;
    /**
     * Last requested page, starting at 1. It is raised by load-more and reset to 1 by resume,
     * refresh and the event handlers.
     */
    int pn = 1;
    /**
     * Empty-state view, used only when the first page has no rows. It is inflated with the
     * container for layout parameters but never attached to it.
     */
    private View blankView;
    /**
     * Loading overlay with the animated image. getOrderData shows it and its callbacks hide it
     * again.
     */
    @BindView(R.id.load_pop)
    RelativeLayout load_pop;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    /**
     * The status is kept in the arguments bundle, so it is still available after the system
     * recreates the fragment.
     */
    public static OrderListFragmentNew5 newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status",status);
        OrderListFragmentNew5 fragment = new OrderListFragmentNew5();

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        blankView = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank,container, false);
        // This is unregistered in onDestroyView, so no event arrives after the bound views are
        // nulled.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView)blankView.findViewById(R.id.iv_blank)).setImageResource(R.mipmap.noorder);
        status = getArguments().getInt("status");
        initAdapter();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the rows and reloads page 1, so returning to this fragment always
        // shows fresh server data.
        if(adapter!=null){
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
                // After a 100 ms post, setRefreshComplete is called first, then the rows are
                // cleared and page 1 is requested.
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setRefreshComplete();
                        adapter.clear();
                        pn = 1;
                        getOrderData(pn);

                    }
                },100);
            }

            @Override
            public void onLoadMore() {
                mEasyRecylerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEasyRecylerView.setLoadMoreComplete();
                        // The next page is appended below the current rows: with pages 1 to 3
                        // loaded, pn becomes 4 and page 4's rows are added.
                        pn++;
                        getOrderData(pn);
                    }
                },100);
            }
        });
        adapter.setOnBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // The button confirms shipment only when the row's click status is 1, sending the
                // row's AOiId; for any other status the click has no effect.
                int clickStatus = adapter.getClickStatus(position);
                LookOrderResult.DataBean.ListBeanX bean = adapter.getList().get(position);
                if(clickStatus==1){
                    onFaHuo(bean.getAOiId(),position);
                }
            }
        });
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
                // The details screen receives the adapter's order id in the "orderid" extra.
                intent.putExtra("orderid",adapter.getorderId(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null, so late callbacks that touch them check getView()
        // first.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }



    /**
     * The callbacks read this parameter, not the field, so the page-1 checks refer to the page
     * this request asked for, even if the field changes before the reply.
     */
    private void getOrderData(int pn){


        load_pop.setVisibility(View.VISIBLE);
        // The cast needs an AnimationDrawable in iv_loading; any other drawable type throws a
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();


        LookOrderParams params = new LookOrderParams();
        // The token from getToken() is sent as the agent user id.
        params.setAgentUserId(getToken());
        params.setOrderStatus(status);
        params.setPage(pn);
        OrderReposition o = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        o.lookOrder(params).enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                if (getView() == null) {
                    return;
                }
                LookOrderResult body = response.body();

                load_pop.setVisibility(View.GONE);

                // Any flag other than 1 shows the server message and keeps the current rows.
                if(body.getFlag()==1){
                    List<LookOrderResult.DataBean.ListBeanX> list = body.getData().getList();
                    // A page-1 reply clears the list once more, replacing any rows added while the
                    // request was in flight.
                    if(pn==1){
                        adapter.clear();
                    }
                    adapter.addData(list);
                    // Only an empty page 1 shows the blank view. An empty later page leaves the
                    // existing rows in place.
                    if(list.size()==0&&pn==1&&mEasyRecylerView!=null){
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

                // A failed load just hides the overlay, with no message and no change to the rows.
                load_pop.setVisibility(View.GONE);

            }
        });
    }

    private void onFaHuo(int orderid,int position){
        // A modal loading dialog covers the screen until one of the callbacks dismisses it.
        DialogManager.showLoading(getActivity());
        ConfirmSendGoodParams params = new ConfirmSendGoodParams();
        // The token and order id are sent as strings built by concatenation.
        params.setAgentUserId(""+getToken());
        params.setAgentOrderId(""+orderid);
        OrderReposition o = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        o.confirmSendGood(params).enqueue(new Callback<ConfirmSendGoodResult>() {
            @Override
            public void onResponse(Call<ConfirmSendGoodResult> call, Response<ConfirmSendGoodResult> response) {
                ConfirmSendGoodResult body = response.body();
                if(body.getFalg()==1){
                    showToast("发货成功");
                    // The clicked row is marked status 2 right away, without waiting for a reload.
                    adapter.setOrderStatus(position,2);
                    EventBus.getDefault().post(new OrderMsg());
                    // Since this fragment subscribes to OrderListMsg, this post also runs its own
                    // onOrderListMsg, which reloads page 1.
                    EventBus.getDefault().post(new OrderListMsg());
                }else{
                    showToast(body.getMessage());
                }
                // This is reached for both flag outcomes. A null body goes to onFailure, which
                // dismisses the dialog too.
                DialogManager.dimissDialog();
            }

            @Override
            public void onFailure(Call<ConfirmSendGoodResult> call, Throwable t) {
                showToast("请检查网络");
                DialogManager.dimissDialog();
            }
        });

    }

    @Subscribe
    public void onOrderStatus(OrderStatusMsg msg){
        adapter.clear();
        pn = 1;
        // The literal 1 matches pn, which was set to 1 on the line above.
        getOrderData(1);
    }

    @Subscribe
    public void onOrderListMsg(OrderListMsg msg){
        // Each OrderListMsg, including the one this fragment posts after a shipment, discards the
        // loaded pages and restarts at page 1.
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }


}
