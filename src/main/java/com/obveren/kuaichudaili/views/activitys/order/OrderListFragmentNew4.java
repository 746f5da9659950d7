/*
 * Shows a paged, pull-to-refresh list of the agent's orders for one order status, and lets the
 * user confirm shipment of an order or open its details. newInstance stores the status in the
 * arguments. onViewCreated reads it back and builds the adapter, so the page-one load in onResume
 * finds both ready. The page counter pn is shared by resume, refresh, load-more and the two
 * EventBus handlers. Every path except load-more clears the adapter and resets pn to 1 before
 * calling getOrderData. A confirmed shipment changes its row in place, then posts events that make
 * registered lists reload.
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

public class OrderListFragmentNew4 extends CustomBaseFragment{

    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    Unbinder unbinder;
    private OrderListAdapternew adapter;
    /**
     * Order status filter read from the "status" argument in onViewCreated and sent as orderStatus
     * with every list request.
     */
    private int status ;
    /**
     * One-based number of the last requested page. Load-more raises it by one; resume, refresh and
     * both event handlers set it back to 1.
     */
    int pn = 1;
    /**
     * Placeholder that becomes the list's empty view when page 1 comes back empty. It is inflated
     * against the container only for layout parameters and is not attached.
     */
    private View blankView;
    /**
     * Overlay holding the animated loading image. getOrderData shows it, and the reply or failure
     * of that request hides it.
     */
    @BindView(R.id.load_pop)
    RelativeLayout load_pop;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    /**
     * Putting the status in the arguments bundle rather than a field keeps it when the system
     * recreates the fragment.
     */
    public static OrderListFragmentNew4 newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status",status);
        OrderListFragmentNew4 fragment = new OrderListFragmentNew4();

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        blankView = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank,container, false);
        // This is registered here and unregistered in onDestroyView, so events arrive only while
        // the views are bound.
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
        // Each resume drops the loaded rows and fetches page 1 again, so the list is rebuilt from
        // the server whenever the fragment comes back.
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
                // Runs 100 ms later. It calls setRefreshComplete before the reload, so from then
                // on progress shows only through the loading overlay.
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
                        // The counter is raised before the request and the rows are appended
                        // without clearing: with pages 1 and 2 shown, pn becomes 3 and page 3 is
                        // added below them.
                        pn++;
                        getOrderData(pn);
                    }
                },100);
            }
        });
        adapter.setOnBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Only click status 1 starts the shipment confirmation, using the row's AOiId as
                // the order id. Any other status makes the button do nothing.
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
                // The order id comes from the adapter and travels under the "orderid" extra.
                intent.putExtra("orderid",adapter.getorderId(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound views. Any callback that runs afterwards and touches load_pop or
        // iv_loading must check getView() first.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }



    /**
     * The parameter hides the field, and the callbacks capture the parameter. So the page-1 checks
     * use the page this request asked for. Example: if load-more requests page 2 and a refresh
     * sets the field to 1 before that reply, the page-2 reply is still appended without clearing.
     */
    private void getOrderData(int pn){
        load_pop.setVisibility(View.VISIBLE);
        // iv_loading must hold an AnimationDrawable, or this cast throws a ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) iv_loading.getDrawable();
        drawable.start();

        LookOrderParams params = new LookOrderParams();
        // getToken() is sent as the agent user id, and status and page choose which orders come
        // back.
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

                // Flag 1 means success. Any other flag shows the server's message and leaves the
                // rows unchanged.
                if(body.getFlag()==1){
                    List<LookOrderResult.DataBean.ListBeanX> list = body.getData().getList();
                    // Clearing again here means a page-1 reply replaces the whole list, even if
                    // rows were added between the request and its reply.
                    if(pn==1){
                        adapter.clear();
                    }
                    adapter.addData(list);
                    // The blank view is set only for an empty first page. An empty later page
                    // appends nothing and keeps the rows already shown.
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
                // A failed load only hides the overlay. No message is shown and the rows stay as
                // they were.
                load_pop.setVisibility(View.GONE);
            }
        });
    }

    private void onFaHuo(int orderid,int position){
        // The modal loading dialog stays up until one of the two callbacks dismisses it.
        DialogManager.showLoading(getActivity());
        ConfirmSendGoodParams params = new ConfirmSendGoodParams();
        // Both ids are sent as strings, converted by concatenation.
        params.setAgentUserId(""+getToken());
        params.setAgentOrderId(""+orderid);
        OrderReposition o = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        o.confirmSendGood(params).enqueue(new Callback<ConfirmSendGoodResult>() {
            @Override
            public void onResponse(Call<ConfirmSendGoodResult> call, Response<ConfirmSendGoodResult> response) {
                ConfirmSendGoodResult body = response.body();
                if(body.getFalg()==1){
                    showToast("发货成功");
                    // The clicked row is set to status 2 locally, so it changes before any reload
                    // arrives.
                    adapter.setOrderStatus(position,2);
                    EventBus.getDefault().post(new OrderMsg());
                    // This fragment is registered for OrderListMsg, so posting it also runs
                    // onOrderListMsg here, which reloads page 1 from the server.
                    EventBus.getDefault().post(new OrderListMsg());
                }else{
                    showToast(body.getMessage());
                }
                // The dialog is dismissed on both the success and the error flag. A null body goes
                // to onFailure, which dismisses it too.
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
     * Any OrderStatusMsg on the default bus throws away the loaded pages and starts over from page
     * 1.
     */
    @Subscribe
    public void onOrderStatus(OrderStatusMsg msg){
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }

    /**
     * Runs on every registered list fragment, including this one right after its own shipment
     * confirmation.
     */
    @Subscribe
    public void onOrderListMsg(OrderListMsg msg){
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }


}
