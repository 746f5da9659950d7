/*
 * Shows one order's details from the seller-agent side and lets the agent act on it. initVariables
 * reads the order id from the intent, and initViews binds the views and sets up the goods list.
 * Setting up the list also starts the detail request, whose response fills every field and stores
 * the order in data and the customer phone in telPhone. The click handlers read those fields
 * before they act. Approving or refusing a refund or cancellation (tuikuan) and confirming
 * shipment (onFaHuo) each post OrderMsg and OrderStatusMsg on success. Chat goes through RongIM,
 * with this activity supplying user info from values that startChat saves in Remember.
 */
package com.obveren.kuaichudaili.views.activitys.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hellosliu.easyrecyclerview.EasyRecylerView;
import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.OrderMsg;
import com.obveren.kuaichudaili.domain.event.OrderStatusMsg;
import com.obveren.kuaichudaili.domain.params.AgreeRefundParams;
import com.obveren.kuaichudaili.domain.params.ConfirmSendGoodParams;
import com.obveren.kuaichudaili.domain.params.OrderDetailsParams;
import com.obveren.kuaichudaili.domain.result.AgreeRefundresult;
import com.obveren.kuaichudaili.domain.result.ConfirmSendGoodResult;
import com.obveren.kuaichudaili.domain.result.OrderDetailsResult;
import com.obveren.kuaichudaili.reposition.OrderReposition;
import com.obveren.kuaichudaili.views.dialog.PolicyDialog;
import com.obveren.myutils.base.custom.CustomBaseActivity;
import com.obveren.myutils.http.RetrofitManger;
import com.obveren.myutils.manager.DialogManager;
import com.obveren.myutils.tool.DiaLogUtils;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RongIM's UserInfoProvider so the chat opened from startChat can ask this activity for
 * the names and avatars of both sides.
 */
public class OrderDetailsActivity extends CustomBaseActivity implements RongIM.UserInfoProvider {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_order_time_status)
    TextView tvOrderTimeStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_ordernumber)
    TextView tvOrdernumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_shopprice)
    TextView tvShopprice;
    @BindView(R.id.tv_youhuiprice)
    TextView tvYouhuiprice;
    @BindView(R.id.tv_yunshuprice)
    TextView tvYunshuprice;
    @BindView(R.id.tv_allrice)
    TextView tvAllrice;
    @BindView(R.id.tv_orderstatus)
    TextView tvOrderstatus;
    @BindView(R.id.tv_orderid)
    TextView tvOrderid;
    @BindView(R.id.tv_payway)
    TextView tv_payway;
    @BindView(R.id.tv_payprice)
    TextView tvPayprice;
    @BindView(R.id.mEasyRecylerView)
    EasyRecylerView mEasyRecylerView;
    @BindView(R.id.order_status)
    TextView order_status;
    @BindView(R.id.btn_ok)
    TextView btnReceipt;
    @BindView(R.id.btn_no)
    TextView btnReceiptNo;
    @BindView(R.id.ed_beizhu)
    TextView edBeizhu;
    @BindView(R.id.id_tv_loadingmsg)
    TextView id_tv_loadingmsg;
    @BindView(R.id.load_pop)
    RelativeLayout load_pop;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    /**
     * Comes from the "orderid" extra and is 0 when the extra is absent. All three requests send it
     * as a string, so a missing extra is sent as "0".
     */
    private int orderid;
    private ShopListAdapter shopListAdapter;
    /**
     * Stays null until a detail response carries a non-null phone; the phone click checks this
     * before offering to dial.
     */
    private String telPhone;//电话
    /**
     * Stays null until a detail response with flag 1 arrives. The discount, freight, chat and ship
     * clicks all check it first, and tuikuan writes the new status into it after a successful
     * reply.
     */
    private OrderDetailsResult.DataBean data;

    @BindView(R.id.ll_orderDe)
    LinearLayout ll_orderDe;
    @BindView(R.id.ll_xiaorder)
    LinearLayout ll_xiaorder;
    @BindView(R.id.ll_layout)
    RelativeLayout llLayout;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_orderdetails;
    }

    @Override
    public void initVariables() {
        orderid = getIntent().getIntExtra("orderid", 0);
    }

    @Override
    public void initViews() {
        // Binding has to come first, because every view field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The cast assumes the loading image's drawable is an AnimationDrawable. The spinner is
        // started once here, and after that it is shown and hidden only through load_pop's
        // visibility.
        AnimationDrawable animationDrawable = (AnimationDrawable)iv_loading.getDrawable();
        animationDrawable.start();
        // The empty listener makes the loading overlay swallow taps, so the buttons under it
        // cannot be pressed while a request is running.
        load_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_xiaorder.setVisibility(View.GONE);
        ll_orderDe.setVisibility(View.VISIBLE);
        toolbarTitle.setText("订单详情");
        initShopListAdapter();
    }

    private void initShopListAdapter() {
        shopListAdapter = new ShopListAdapter(this);
        mEasyRecylerView.setFocusable(false);
        // The layout manager refuses vertical scrolling, so the goods list never scrolls by
        // itself; with focus also turned off, the whole list is laid out inside the page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mEasyRecylerView.setLayoutManager(linearLayoutManager);
        mEasyRecylerView.setAdapter(shopListAdapter);
        // The detail fetch starts here, not in loadData, and only after the adapter is attached,
        // because the response hands the goods list to shopListAdapter.
        getData();
    }

    /**
     * Left empty; the first and only fetch comes from initShopListAdapter.
     */
    @Override
    public void loadData() {

    }

    /**
     * Handles every clickable control on the page. The order actions use the orderid field, and
     * the detail and chat actions use data, so those do nothing or show a toast until the detail
     * response has arrived.
     */
    @OnClick({R.id.back, R.id.btn_ok, R.id.btn_no,R.id.look_youhui, R.id.look_yunfei, R.id.play_chat, R.id.play_phone, R.id.order_status})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            //同意退款
            case R.id.btn_ok:
                // Status 4 approves and 2 refuses. The same two buttons serve both the refund case
                // and the cancel case shown for status 5.
                tuikuan(orderid,4);
                break;
            //拒绝退款
            case R.id.btn_no:
                tuikuan(orderid,2);
                break;
            //优惠详情
            case R.id.look_youhui:
                if (data != null) {
                    String name = data.getAgentUserName();
                    String minusMoney = data.getMinusMoney();
                    // For example, an agent name "A" with minusMoney "5" gives "A:优惠5元" in the
                    // dialog; the freight case below is built the same way from friMoney.
                    String youhui = name+":优惠"+minusMoney+"元";
                    PolicyDialog.showDialog(this,"优惠",youhui);
                }
                break;
            //运费详情
            case R.id.look_yunfei:
                if (data != null) {
                    String name = data.getAgentUserName();
                    String friMoney = data.getFriMoney();
                    String yunfei = name+":运费"+friMoney+"元";
                    PolicyDialog.showDialog(this,"运费",yunfei);
                }
                break;
            //消息
            case R.id.play_chat:
                if (data != null) {
                    startChat(data);
                }else {
                    showToast("数据获取中...");
                }
                break;
            //电话
            case R.id.play_phone:
                if (telPhone!=null) {
                    // The user confirms first, and the call then starts only if CALL_PHONE is
                    // already granted. Without the permission nothing happens and no permission
                    // prompt is shown.
                    DiaLogUtils.unloginDialog(this, "是否进行拨号", telPhone, "拨号", new DiaLogUtils.OnOKClickLisenter() {
                        @Override
                        public void OnClick() {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + telPhone));
                            if (ActivityCompat.checkSelfPermission(OrderDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
                }else {
                    showToast("数据获取中");
                }
                break;
            //发货
            case R.id.order_status:
                // Only status "1" (waiting to ship) sends the shipment request. The null check
                // also stops taps made before the details arrive.
                if (data!=null&&data.getOrderStatus().equals("1")) {
                    onFaHuo(orderid);
                }
                break;
        }
    }

    private void getData() {
        // Shows the overlay with a loading message; both callbacks hide it again.
        id_tv_loadingmsg.setText("正在加载...");
        load_pop.setVisibility(View.VISIBLE);
        OrderDetailsParams params = new OrderDetailsParams();
        params.setAgentOrderId("" + orderid);
        OrderReposition o = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        o.orderDetails(params).enqueue(new Callback<OrderDetailsResult>() {
            @Override
            public void onResponse(Call<OrderDetailsResult> call, Response<OrderDetailsResult> response) {
                final OrderDetailsResult body = response.body();
                // The overlay is hidden before the flag is checked, so it goes away on both the
                // success and the error path.
                load_pop.setVisibility(View.GONE);
                // Flag 1 means success; any other flag shows the server's message and leaves the
                // views empty.
                if (body.getFlag() == 1) {
                    data = body.getData();
                    tvOrderid.setText(data.getOrderCode());
                    tvPayprice.setText(data.getMoney() + "元");
                    // Pay way "1" and "2" get their own labels; every other code, "3" included, is
                    // shown as cash on delivery.
                    if (body.getData().getPayWay().equals("1")) {
                        tv_payway.setText("微信支付");
                    } else if (body.getData().getPayWay().equals("2")) {
                        tv_payway.setText("支付宝支付");
                    } else {
                        tv_payway.setText("货到付款");
                    }
                    // Maps the status code to the two status labels. Only "1" leaves the action
                    // button clickable, labelled as confirm shipping. Every other known code greys
                    // it with #999999 and disables it, and an unlisted code leaves both labels as
                    // the layout set them.
                    if(data.getOrderStatus().equals("0")) {
                        tvOrderstatus.setText("待支付");
                        order_status.setText("待支付");
                        order_status.setClickable(false);
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    }else if(data.getOrderStatus().equals("1")) {
                        tvOrderstatus.setText("待发货");
                        order_status.setText("确定发货");
                        order_status.setClickable(true);
                    }else if(data.getOrderStatus().equals("2")) {
                        tvOrderstatus.setText("待收货");
                        order_status.setText("待收货");
                        order_status.setClickable(false);
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    }else if(data.getOrderStatus().equals("3")) {
                        tvOrderstatus.setText("已完成");
                        order_status.setText("已完成");
                        order_status.setClickable(false);
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    }else if(data.getOrderStatus().equals("4")) {
                        tvOrderstatus.setText("已取消");
                        order_status.setText("已取消");
                        order_status.setClickable(false);
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    }else if(data.getOrderStatus().equals("5")) {
                        // Status 5 shows both reply buttons. Pay way "3" labels the request as a
                        // cancellation with agree/refuse, and any other pay way labels it as a
                        // refund request; both buttons lead to tuikuan.
                        order_status.setClickable(false);
                        btnReceipt.setVisibility(View.VISIBLE);
                        btnReceiptNo.setVisibility(View.VISIBLE);
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                        if (body.getData().getPayWay().equals("3")) {
                            btnReceipt.setText("同意");
                            btnReceiptNo.setText("拒绝");
                            tvOrderstatus.setText("申请取消中");
                            order_status.setText("申请取消中");
                        }else {
                            btnReceipt.setVisibility(View.VISIBLE);
                            btnReceiptNo.setVisibility(View.VISIBLE);
                            btnReceipt.setText("退款");
                            btnReceiptNo.setText("拒绝");
                            tvOrderstatus.setText("申请退款中");
                            order_status.setText("申请退款中");
                        }
                    }else if(data.getOrderStatus().equals("6")) {
                        tvOrderstatus.setText("支付已取消");
                        order_status.setText("已取消");
                        order_status.setClickable(false);
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    }

                    // Name and phone are replaced only when non-null. If the phone is null,
                    // telPhone stays null and the phone button keeps showing the loading toast.
                    if (data.getName()!=null) {
                        tvName.setText(data.getName());
                    }
                    if (data.getTelPhone()!=null) {
                        telPhone = data.getTelPhone();
                        tvPhone.setText(data.getTelPhone());
                    }
                    tvAddress.setText(data.getAreaName());
                    // For example, a goodCount of 3 is shown as "共3件".
                    tvOrdernumber.setText("共" + data.getGoodCount() + "件");
                    tvTime.setText(data.getCreateDate());
                    List<OrderDetailsResult.DataBean.ListBean> list = data.getList();
                    // The response runs once for each activity instance, so the adapter receives
                    // the goods list a single time.
                    shopListAdapter.addData(list);
                    tvShopprice.setText("￥" + data.getTotalMoney());
                    // The discount gets a "-￥" prefix and the freight a "+￥" prefix, mirroring the
                    // total = goods − discount + freight layout of the price block.
                    tvYouhuiprice.setText("-￥" + data.getMinusMoney());
                    tvYunshuprice.setText("+￥" + data.getFriMoney());
                    tvAllrice.setText("￥" + data.getMoney());
                    // The notice that the order will complete automatically is shown only when the
                    // response carries a finish date.
                    if (data.getFinishDate() != null) {
                        tvOrderTimeStatus.setText("注：" + data.getFinishDate() + " " + "前未确认收货，订单将自动完成");
                    }
                    if (data.getRemarks()!=null && !data.getRemarks().equals("")) {
                        edBeizhu.setText(data.getRemarks());
                    }
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<OrderDetailsResult> call, Throwable t) {
                // Unlike the two action requests, a failed detail fetch only hides the overlay and
                // shows no toast.
                load_pop.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public UserInfo getUserInfo(String userId) {
        String rongId = Remember.getString("DSADASDSADASD", "");
        String nickname = Remember.getString("MYNAMEIS", "");
        String imgUrl = Remember.getString("IVATARRONGJGWKIR", "");
        Uri parse = Uri.parse(imgUrl);
        io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(rongId, nickname, parse);
        RongIM.getInstance().setCurrentUserInfo(userInfo);

        String usernickname = Remember.getString("MYNAMEISTO", "");
        String userimgUrl = Remember.getString("IVATARRONGJGWKIRTO", "");
        Uri userparse = Uri.parse(userimgUrl);
        String rongToId = Remember.getString("DSADASDSADASDTO", "");
        io.rong.imlib.model.UserInfo refreshInfo = new io.rong.imlib.model.UserInfo(rongToId, usernickname, userparse);
        RongIM.getInstance().refreshUserInfoCache(refreshInfo);
        return new io.rong.imlib.model.UserInfo(rongToId, usernickname, userparse);
    }


    /**
     * 保存聊天对象信息并打开与该客户的私聊会话。
     * @param user 订单详情数据
     */
    private void startChat(OrderDetailsResult.DataBean user) {
        // Returns without opening a chat when the customer name is null or empty.
        if (TextUtils.isEmpty(user.getCusUserId() + "") || TextUtils.isEmpty(user.getName())) {
            return;
        }

        // The provider is registered before the peer values are saved, so RongIM can call
        // getUserInfo, which reads them back. The peer id is the customer id with a "CUS" prefix,
        // for example 42 becomes "CUS42". The same string is stored and passed to
        // startPrivateChat, so the cached info matches the conversation.
        RongIM.setUserInfoProvider(this, true);
        if (RongIM.getInstance() != null) {
            Remember.putString("DSADASDSADASDTO", "CUS" + user.getCusUserId());
            Remember.putString("MYNAMEISTO", user.getName());
            Remember.putString("IVATARRONGJGWKIRTO", user.getCusAvatar());

            RongIM.setUserInfoProvider(this, true);
            RongIM.getInstance().startPrivateChat(OrderDetailsActivity.this, "CUS" + user.getCusUserId(), user.getName());
        }

    }



    //同意或拒绝退款/取消
    private void tuikuan(int orderid, final int status) {
        // Sends the agent's reply to a refund or cancellation request. The token goes as the agent
        // user id, the order id as a string and the chosen status as an int.
        id_tv_loadingmsg.setText("请稍等...");
        load_pop.setVisibility(View.VISIBLE);
        AgreeRefundParams params = new AgreeRefundParams();
        params.setAgentUserId(""+getToken());
        params.setAgentOrderId(""+orderid);
        //4 同意退款，2 拒绝退款
        params.setOrderStatus(status);
        OrderReposition o = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        o.agreeRefund(params).enqueue(new Callback<AgreeRefundresult>() {
            @Override
            public void onResponse(Call<AgreeRefundresult> call, Response<AgreeRefundresult> response) {
                final AgreeRefundresult body = response.body();
                load_pop.setVisibility(View.GONE);
                // After a reply with flag 1, the stored order status is set to the chosen value
                // without fetching the details again. Both reply buttons are hidden, and the
                // action button is greyed and disabled with the label for the new state.
                if (body.getFlag() == 1) {
                    //同意退款
                    if (status==4) {
                        // Writes to data, which is filled only after a successful detail load.
                        data.setOrderStatus("4");
                        showToast("已退款");
                        btnReceiptNo.setVisibility(View.GONE);
                        btnReceipt.setVisibility(View.GONE);
                        order_status.setText("已取消");
                        order_status.setClickable(false);
                        order_status.setTextColor(Color.parseColor("#686868"));
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    }else {
                        //拒绝退款
                        data.setOrderStatus("2");
                        showToast("已拒绝退款");
                        btnReceiptNo.setVisibility(View.GONE);
                        btnReceipt.setVisibility(View.GONE);
                        order_status.setText("待收货");
                        order_status.setClickable(false);
                        order_status.setTextColor(Color.parseColor("#686868"));
                        order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    }
                    // Posts both events so that any screen registered on the default EventBus can
                    // refresh its order list or status counts.
                    EventBus.getDefault().post(new OrderMsg());
                    EventBus.getDefault().post(new OrderStatusMsg());
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AgreeRefundresult> call, Throwable t) {
                load_pop.setVisibility(View.GONE);
                // Network failure hides the overlay and shows a network-check toast; the page's
                // state stays as it was.
                showToast("请检查网络");
            }
        });
    }

    //发货
    private void onFaHuo(int orderid) {
        // Confirms shipment of the order with the same agent token and order id fields as tuikuan.
        id_tv_loadingmsg.setText("请稍等...");
        load_pop.setVisibility(View.VISIBLE);
        ConfirmSendGoodParams params = new ConfirmSendGoodParams();
        params.setAgentUserId(""+getToken());
        params.setAgentOrderId(""+orderid);
        OrderReposition o = RetrofitManger.initRetrofitJava2().create(OrderReposition.class);
        o.confirmSendGood(params).enqueue(new Callback<ConfirmSendGoodResult>() {
            @Override
            public void onResponse(Call<ConfirmSendGoodResult> call, Response<ConfirmSendGoodResult> response) {
                final ConfirmSendGoodResult body = response.body();
                // Closes any dialog held by DialogManager as well as the overlay, before the
                // result is checked.
                DialogManager.dimissDialog();
                load_pop.setVisibility(View.GONE);
                // This result type reports success through getFalg, with 1 meaning shipped. On
                // success the reply buttons are hidden, the action button is set to waiting for
                // receipt and disabled, and both events are posted.
                if (body.getFalg() == 1) {
                    showToast("发货成功");
                    btnReceiptNo.setVisibility(View.GONE);
                    btnReceipt.setVisibility(View.GONE);
                    order_status.setText("待收货");
                    order_status.setClickable(false);
                    order_status.setTextColor(Color.parseColor("#686868"));
                    order_status.setBackground(new ColorDrawable(Color.parseColor("#999999")));
                    EventBus.getDefault().post(new OrderMsg());
                    EventBus.getDefault().post(new OrderStatusMsg());
                } else {
                    showToast(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ConfirmSendGoodResult> call, Throwable t) {
                // Failure hides the overlay and shows the same network toast as tuikuan.
                load_pop.setVisibility(View.GONE);
                showToast("请检查网络");
            }
        });
    }
}
