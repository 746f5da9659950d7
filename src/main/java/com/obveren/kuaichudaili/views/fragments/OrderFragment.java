/*
 * Shows the orders screen as six pager pages with a tab strip, and fills count badges on three
 * tabs from the server. onCreateView binds the views and registers for EventBus events, then
 * onViewCreated builds the pager, attaches the tabs and starts the badge chain with status 1. Each
 * successful badge response updates one tab and requests the next status, in the order 1, 2, 5. An
 * OrderMsg event returns to the first page and runs the chain again. Tab labels, page titles and
 * page order all line up by index with titlelist.
 */
package com.obveren.kuaichudaili.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.OrderMsg;
import com.obveren.kuaichudaili.domain.params.LookOrderParams;
import com.obveren.kuaichudaili.domain.result.LookOrderResult;
import com.obveren.kuaichudaili.reposition.OrderReposition;
import com.obveren.kuaichudaili.views.activitys.order.OrderListFragmentNew;
import com.obveren.kuaichudaili.views.activitys.order.OrderListFragmentNew1;
import com.obveren.kuaichudaili.views.activitys.order.OrderListFragmentNew2;
import com.obveren.kuaichudaili.views.activitys.order.OrderListFragmentNew3;
import com.obveren.kuaichudaili.views.activitys.order.OrderListFragmentNew4;
import com.obveren.kuaichudaili.views.activitys.order.OrderListFragmentNew5;
import com.obveren.myutils.base.custom.CustomBaseFragment;
import com.obveren.myutils.http.RetrofitManger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单主页
 */

public class OrderFragment extends CustomBaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tabs)
    SlidingTabLayout tabs;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    private MyPagerAdapter pagerAdapter;
    List<Fragment> fragmentlist = new ArrayList<>();
    /**
     * Indexed by position for both the tab labels and getPageTitle, so it needs an entry for every
     * page fragmentlist supplies (six here).
     */
    private String[] titlelist = new String[]{"全部", "待发货", "待收货", "退款中", "已完成", "已取消"};

    public static OrderFragment newInstance() {
        return new OrderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        unbinder = ButterKnife.bind(this, view);
        // Registered once per view creation and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager gets its adapter and pages before the tab strip is attached to it in
        // initBottomTabBar.
        initViewPager();
        initBottomTabBar();
        getOrderData(1);
    }

    private void initBottomTabBar() {
        tabs.setViewPager(mViewPager, titlelist);
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initViewPager() {
        // Child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // fragmentlist is a field that outlives onDestroyView, so it is emptied before each
        // rebuild; otherwise it would gain six more pages every time the view is recreated.
        fragmentlist.clear();
        // Page order does not follow status order: page 3 (退款中) holds the status-5 list, and pages
        // 4 and 5 hold statuses 3 and 4.
        fragmentlist.add(OrderListFragmentNew.newInstance(-1));//全部
        fragmentlist.add(OrderListFragmentNew1.newInstance(1));
        fragmentlist.add(OrderListFragmentNew2.newInstance(2));
        fragmentlist.add(OrderListFragmentNew5.newInstance(5));
        fragmentlist.add(OrderListFragmentNew3.newInstance(3));
        fragmentlist.add(OrderListFragmentNew4.newInstance(4));//已取消
        pagerAdapter.addData(fragmentlist);
        // Passes the pager's scroll, selection and scroll-state changes on to the tab strip so the
        // indicator follows swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabs.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabs.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null. Later callbacks must check them.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps its own list of pages, and addData appends to it, so getCount reflects every fragment
     * that has been added.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> list = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addData(List<Fragment> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void clear() {
            this.list.clear();
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer titlelist array, not this adapter's list.
            return titlelist[position];
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    //--------------------上面是viewpage初始化
    private void getOrderData(final int status) {
        // Requests only the first page of orders for the given status. Only page.total is used, as
        // the count shown on that status's badge. status is final because the callback reads it to
        // pick the tab and the next request.
        LookOrderParams params = new LookOrderParams();
        params.setAgentUserId(getToken());
        params.setOrderStatus(status);
        params.setPage(1);
        OrderReposition orderReposition = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        orderReposition.lookOrder(params).enqueue(new Callback<LookOrderResult>() {
            @Override
            public void onResponse(Call<LookOrderResult> call, Response<LookOrderResult> response) {
                // The reply can arrive after the view is destroyed, when the bound tabs are gone,
                // so it is ignored.
                if (getView() == null) {
                    return;
                }
                LookOrderResult body = response.body();
                // Flag 1 means success; any other flag shows the server message, and no further
                // status is requested.
                if (body.getFlag() == 1) {
                    // For example, status 1 with total 3 shows "3" on tab 1 (待发货), and status 2 is
                    // requested next. A total of 0 hides that tab's badge.
                    if (status == 1) {
                        LookOrderResult.DataBean.PageBean page = body.getData().getPage();
                        int total = page.getTotal();
                        if (total != 0) {
                            tabs.showMsg(1, total);
                            tabs.setMsgMargin(1, 0, 10);
                        } else {
                            tabs.hideMsg(1);
                        }
                        // Requests run one after another, so a network failure, which onFailure
                        // ignores, stops the chain and leaves the later badges unchanged.
                        getOrderData(2);
                    } else if (status == 2) {
                        LookOrderResult.DataBean.PageBean page = body.getData().getPage();
                        int total = page.getTotal();
                        if (total != 0) {
                            tabs.showMsg(2, total);
                            tabs.setMsgMargin(2, 0, 10);
                        } else {
                            tabs.hideMsg(2);
                        }
                        getOrderData(5);
                    } else if (status == 5) {
                        // The status-5 count goes on tab 3 because that page holds the status-5
                        // list. The chain ends here.
                        LookOrderResult.DataBean.PageBean page = body.getData().getPage();
                        int total = page.getTotal();
                        if (total != 0) {
                            tabs.showMsg(3, total);
                            tabs.setMsgMargin(3, 0, 10);
                        } else {
                            tabs.hideMsg(3);
                        }
                    }
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LookOrderResult> call, Throwable t) {

            }
        });
    }

    @Subscribe
    public void onEvent(OrderMsg msg) {
        // The view fields are null outside the bound view's lifetime, so each is checked before
        // use.
        if (tabs != null) {
            tabs.setCurrentTab(0);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
        // Restarts the badge chain from status 1 so all three counts are fetched again.
        getOrderData(1);
    }

}
