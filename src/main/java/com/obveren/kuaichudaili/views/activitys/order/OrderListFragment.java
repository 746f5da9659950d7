/*
 * Shows a paged order list filtered by the status given to newInstance, using OrderListAdapter
 * inside a pull-to-refresh RecyclerView. Each onResume, each pull-to-refresh, and each
 * OrderStatusMsg or OrderListMsg clears the adapter, resets pn to 1 and requests page 1 through
 * lookOrder, while load-more increments pn and appends the next page. Tapping a status-1 button
 * calls confirmSendGood; on success the fragment posts OrderMsg and marks that row status 2.
 * Tapping a row opens OrderDetailsActivity with the order id. onViewCreated must set adapter and
 * status before the fetch in onResume.
 */
package com.obveren.kuaichudaili.views.activitys.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class OrderListFragment extends CustomBaseFragment {
    @BindView(R.id.mEasyRecylerView)
    PullToRefreshRecyclerView mEasyRecylerView;
    Unbinder unbinder;
    /**
     * The order status filter, read from the arguments and sent with every lookOrder request.
     */
    private int status;
    private OrderListAdapter adapter;
    /**
     * Current page, starting at 1; refresh, load-more and both event handlers share and reset it.
     */
    int pn = 1;
    /**
     * Inflated without being attached, then handed to the list as its empty view when page 1 comes
     * back empty.
     */
    private View blankView;

    /**
     * Stores status in the fragment arguments, which the framework restores when it recreates the
     * fragment, so onViewCreated can read it again.
     */
    public static OrderListFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt("status", status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        unbinder = ButterKnife.bind(this, view);
        blankView = LayoutInflater.from(getContext()).inflate(R.layout.layout_blank, container, false);

        // Registered here and unregistered in onDestroyView, once per view.
        EventBus.getDefault().register(this);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iv_blank = (ImageView) blankView.findViewById(R.id.iv_blank);
        iv_blank.setImageResource(R.mipmap.noorder);

        // getArguments is non-null only when the fragment was built through newInstance or given
        // arguments some other way.
        status = getArguments().getInt("status");
        initAdapter();
    }



    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, adapter is set by onViewCreated.
        if (adapter != null) {
            adapter.clear();
        }
        // Resetting to page 1 makes every return to this screen reload from the first page, not
        // from the last page loaded.
        pn=1;
        getOrderData(pn);
    }

    private void initAdapter() {

        adapter = new OrderListAdapter(getContext());
        mEasyRecylerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEasyRecylerView.setAdapter(adapter);

        mEasyRecylerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // The 100 ms delay runs the reset and reload on the view's message queue after the
                // pull gesture, and the refresh indicator is stopped before the new data arrives.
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
                        // pn is advanced before the request, so each load-more asks for the page
                        // after the last one requested.
                        pn++;
                        getOrderData(pn);
                    }
                }, 100);

            }
        });
        adapter.setOnButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // getClickStatus and the getList lookup both read index position - 1. onFaHuo
                // receives position - 1, which setOrderStatus uses directly, so all three refer to
                // the same order.
                int clickStatus = adapter.getClickStatus(position);
                LookOrderResult.DataBean.ListBeanX bean = adapter.getList().get(position - 1);

                if (clickStatus == 1) {
                    onFaHuo(bean.getAOiId(), position - 1);
                }
            }
        });
        adapter.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // getorderId applies the position - 1 offset itself, so the raw adapter position
                // is passed.
                intent.putExtra("orderid", adapter.getorderId(position));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Matches the register call in onCreateView, so each created view registers exactly once.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter shadows the field, and the callback captures this parameter, so the pn == 1
     * check tests the page this request asked for, not the field's value when the reply arrives.
     */
    private void getOrderData(int pn) {
        LookOrderParams params = new LookOrderParams();
        params.setAgentUserId(getToken());
        params.setOrderStatus(status);
        params.setPage(pn);

        OrderReposition o = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        o.lookOrder(params).enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                LookOrderResult body = response.body();
                if (body.getFlag() == 1) {
                    List<LookOrderResult.DataBean.ListBeanX> list = body.getData().getList();
                    // Clearing again on page 1 drops rows appended between the clear that started
                    // this request and its reply, such as results from an overlapping refresh.
                    if (pn==1) {
                        adapter.clear();
                    }
                    adapter.addData(list);
                    // The empty view is set only when the first page returns no orders; an empty
                    // later page just ends the list.
                    if (list.size()==0&&pn==1) {
                        if (mEasyRecylerView!=null) {
                            mEasyRecylerView.setEmptyView(blankView);

                        }
                    }
                }else {
                    showToast(body.getMessage());
                }

            }

            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {

            }
        });


    }

    /**
     * Shows a loading dialog that both the response and failure paths dismiss. The id and token
     * are sent as strings by appending "".
     */
    private void onFaHuo(int orderid, final int position) {
        DialogManager.showLoading(this.getActivity());
        ConfirmSendGoodParams params = new ConfirmSendGoodParams();
        params.setAgentUserId(getToken() + "");
        params.setAgentOrderId(orderid + "");
        OrderReposition o = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        o.confirmSendGood(params).enqueue(new Callback<ConfirmSendGoodResult>() {
            @Override
            public void onResponse(Call<ConfirmSendGoodResult> call, Response<ConfirmSendGoodResult> response) {
                ConfirmSendGoodResult body = response.body();
                // Only a flag of 1 counts as success; any other flag shows the server's message
                // and leaves the row unchanged.
                if (body.getFalg() == 1) {
                    showToast("发货成功");
                    EventBus.getDefault().post(new OrderMsg());
                    // position is already a list index here, because the button listener
                    // subtracted one before calling.
                    adapter.setOrderStatus(position, 2);
                } else {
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
     * Both events trigger the same full reload from page 1, discarding the rows loaded so far.
     */
    @Subscribe
    public void onOrderStatus(OrderStatusMsg msg) {
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }

    @Subscribe
    public void onOrderListMsg(OrderListMsg msg) {
        adapter.clear();
        pn = 1;
        getOrderData(pn);
    }
}
