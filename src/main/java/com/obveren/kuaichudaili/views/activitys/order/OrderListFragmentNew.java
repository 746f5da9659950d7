/*
 * Shows a list of orders filtered by one status, with pull-to-refresh and paging, and lets the
 * user confirm shipment of an order. newInstance stores the status in the arguments. onViewCreated
 * reads it back and builds the adapter, then onResume loads page 1 through getOrderData, whose
 * callback fills the adapter. The field pn holds the last requested page: refresh, resume and both
 * EventBus handlers reset it to 1 and clear the list, while load-more increments it and appends. A
 * successful shipment updates the row in place and posts OrderMsg and OrderListMsg. The
 * OrderListMsg also makes this fragment reload while it is registered.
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

public class OrderListFragmentNew extends CustomBaseFragment {
    /**
     * Page number of the latest request. It starts at 1, is reset to 1 on resume, refresh and
     * events, and only load-more increments it, so after a refresh and two load-mores it is 3.
     */
    int pn=1;
    Unbinder unbinder;
    /**
     * Placeholder inflated once per view in onCreateView; it becomes the list's empty view only
     * when page 1 comes back empty.
     */
    private View blankView;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    @BindView(R.id.load_pop)
    RelativeLayout load_pop;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    /**
     * The status goes into the arguments bundle, which Android restores when it re-creates the
     * fragment; onViewCreated reads it back into the status field.
     */
    public static OrderListFragmentNew newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        OrderListFragmentNew fragment = new OrderListFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Order status filter sent with every lookOrder request. It is copied from the arguments in
     * onViewCreated, which runs before onResume, so the first fetch already carries it.
     */
    private int status;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        blankView = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);
        // Unregistered in onDestroyView, so events arrive only while the view is bound.
        EventBus.getDefault().register(this);
        return view;
    }
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    private OrderListAdapternew adapter;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iv_blank = ((ImageView) blankView.findViewById(R.id.iv_blank));
        iv_blank.setImageResource(R.mipmap.noorder);
        status = getArguments().getInt("status");
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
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
                // The reload runs 100 ms later on the view's message queue: the refresh indicator
                // is closed first, then the list is cleared and page 1 is requested.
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
                        // The page is incremented before the request, for example from 2 to 3;
                        // because the requested page is not 1, the callback appends instead of
                        // replacing.
                        pn++;
                        getOrderData(pn);
                    }
                }, 100);
            }
        });
        //此处初始化按钮可以跳转的状态
        //发货
        adapter.setOnBtnClickListener(new OnClickListener() {
          @Override
          public void onClick(int position) {
              // Only a click status of 1 starts shipment confirmation; any other value does
              // nothing. The position indexes the adapter's list, so the clicked row supplies the
              // order id passed to onFaHuo.
              int clickStatus = adapter.getClickStatus(position);
              LookOrderResult.DataBean.ListBeanX data = adapter.getList().get(position);
              if (clickStatus == 1) {
                  onFaHuo(data.getAOiId(),position);
              }
          }
      });
        //详情
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // Opens the details screen with the row's order id under the extra key "orderid".
                Intent caozuo =new Intent(getActivity(), OrderDetailsActivity.class);
                caozuo.putExtra("orderid",adapter.getorderId(position));
                startActivity(caozuo);
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound views, which is why the request callbacks check getView()
        // before touching them.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
    /**
     * The parameter pn shadows the field and is captured by the callback, so each response is
     * judged by the page it asked for, not by the field's value when it arrives.
     */
    private void getOrderData(final int pn) {
        load_pop.setVisibility(View.VISIBLE);
        // The cast requires the drawable in iv_loading to be an AnimationDrawable.
        AnimationDrawable animationDrawable= (AnimationDrawable) iv_loading.getDrawable();
        animationDrawable.start();
        LookOrderParams lookOrderParams=new LookOrderParams();
        lookOrderParams.setAgentUserId(getToken());
        lookOrderParams.setOrderStatus(status);
        lookOrderParams.setPage(pn);
        OrderReposition orderReposition = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        Call<LookOrderResult> lookOrderResultCall = orderReposition.lookOrder(lookOrderParams);
        lookOrderResultCall.enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                // The response can arrive after onDestroyView; returning here leaves the unbound
                // views alone.
                if (getView() == null) {
                    return;
                }
            LookOrderResult data = response.body();
                load_pop.setVisibility(View.GONE);
            // A flag of 1 means success. Any other flag shows the server's message and leaves the
            // list unchanged.
            if(data.getFlag()==1){
                List<LookOrderResult.DataBean.ListBeanX> list = data.getData().getList();
                // A first page replaces the list and later pages are appended; for example, page 3
                // adds its rows after those of pages 1 and 2.
                if(pn==1){
                    adapter.clear();
                }
                adapter.addData(list);
                // The empty view is set only for an empty first page; an empty later page adds
                // nothing and shows nothing.
                if(list.size()==0){
                    if(pn==1){
                        if(mEasyRecylerView!=null){
                            mEasyRecylerView.setEmptyView(blankView);
                        }
                    }
                }
            }else{
                showToast(data.getMessage());
            }
            }
            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {
                if (getView() == null) {
                    return;
                }
                // A failure only hides the overlay and keeps the rows already shown.
                load_pop.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Confirms shipment of order orderid, where position is the adapter row to update on success.
     * Both ids are sent as strings built by concatenation.
     */
    private void onFaHuo(int orderid, final int position) {
        DialogManager.showLoading(getActivity());
        ConfirmSendGoodParams confirmSendGoodParams=new ConfirmSendGoodParams();
        confirmSendGoodParams.setAgentUserId(""+getToken());
        confirmSendGoodParams.setAgentOrderId(""+orderid);
        OrderReposition orderReposition = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        Call<ConfirmSendGoodResult> confirmSendGoodResultCall = orderReposition.confirmSendGood(confirmSendGoodParams);
        confirmSendGoodResultCall.enqueue(new Callback<ConfirmSendGoodResult>() {
            @Override
            public void onResponse(Call<ConfirmSendGoodResult> call, Response<ConfirmSendGoodResult> response) {
                ConfirmSendGoodResult result = response.body();
            if(result.getFalg()==1){
                showToast("发货成功");
                // Sets the row's status to 2 locally. The OrderListMsg posted next also reaches
                // onOrderListMsg here while the fragment is registered, and that handler reloads
                // page 1 from the server.
                adapter.setOrderStatus(position,2);
                EventBus.getDefault().post(new OrderMsg());
                EventBus.getDefault().post(new OrderListMsg());
            }else{
                showToast(result.getMessage());
            }
                // The dialog is dismissed on both branches; a null result goes to onFailure, which
                // dismisses it too.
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
    public void onOrderStatus(OrderStatusMsg orderStatusMsg){
        adapter.clear();
        pn=1;
        getOrderData(1);
    }
    @Subscribe
    public void onOrderListMsg(OrderListMsg orderListMsg){
        adapter.clear();
        pn=1;
       getOrderData(pn);
    }
}
