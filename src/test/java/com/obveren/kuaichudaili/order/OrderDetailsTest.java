/*
 * Opens OrderDetailsActivity for order ids the backend answers and checks its texts, which labels
 * follow status and pay way, and its actions: shipping, agreeing to or refusing a refund, policy
 * dialogs, calling, chatting, and server failure. detail() logs in, starts the activity with an
 * orderid extra and waits until load_pop is GONE, which is taken as the sign that the request has
 * finished. The local click() resets toasts, clicks, waits the same way and returns the latest
 * toast text, or null when none was shown. Several tests go back to the Orders tab from
 * OrderScreens, so actions taken on the detail are also checked against the tab badges.
 */
package com.obveren.kuaichudaili.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.msg.ConversationActivity;
import com.obveren.kuaichudaili.views.activitys.order.OrderDetailsActivity;
import com.tumblr.remember.Remember;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The order detail, shipping and refunds there, policy texts, call and chat. */
public class OrderDetailsTest extends OrderScreens {
    @After
    public void forgetChat() {
        // Runs after every test, so a provider or login set by a chat does not leak into the next
        // test.
        RongIM.setUserInfoProvider(null, false);
        RongIM.getInstance().logout();
    }

    private OrderDetailsActivity detail(int orderid) throws Exception {
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderid", orderid);
        OrderDetailsActivity detail = show(OrderDetailsActivity.class, intent);
        idleUntil(() -> detail.findViewById(R.id.load_pop).getVisibility() == View.GONE);
        return detail;
    }

    private static String click(OrderDetailsActivity detail, int id) throws Exception {
        // Cleared first so a toast from an earlier step can't be returned; the null return is what
        // the assertion on look_youhui checks.
        ShadowToast.reset();
        detail.findViewById(id).performClick();
        idleUntil(() -> detail.findViewById(R.id.load_pop).getVisibility() == View.GONE);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Appends texts() of each id in the order given, so an expected string reads view by view.
     */
    private static String shown(Activity screen, int... ids) {
        String texts = "";
        for (int id : ids) {
            texts += texts(screen.findViewById(id));
        }
        return texts;
    }

    @Test
    public void rowsOpenTheOrderShownAsMapped() throws Exception {
        showOrders();
        // Row 2 of the first 10 in tab 0; both the row and its first goods item must open order
        // 2020.
        ViewGroup row = (ViewGroup) tab(0, 10).getChildAt(2);
        row.performClick();
        assertEquals(2020, nextStarted(OrderDetailsActivity.class).getIntExtra("orderid", 0));
        ((ViewGroup) row.findViewById(R.id.mEasyRecylerView)).getChildAt(0).performClick();
        assertEquals(2020, nextStarted(OrderDetailsActivity.class).getIntExtra("orderid", 0));
        OrderDetailsActivity detail = detail(2002);
        assertEquals("返回|订单详情||王小明|13700137001|杭州市拱墅区湖墅南路8号|红富士苹果|5斤装|￥39.90|x2|赣南脐橙|5斤装|￥35.00|x1|"
                + "共3件|￥114.8|优惠|-￥5|运费|+￥10|￥119.8|待发货|KC202506022002|2025-06-02 09:00:00|微信支付|119.8元|请尽快发货|"
                + "联系买家|拨打电话|确定发货|", texts(detail.getWindow().getDecorView()));
    }

    @Test
    public void labelsFollowStatusAndPayWay() throws Exception {
        // One id per status or pay way whose labels differ.
        int[] ids = {2001, 2003, 2004, 2014, 2016, 2018, 2019, 2020, 2021};
        StringBuilder labels = new StringBuilder();
        for (int id : ids) {
            OrderDetailsActivity detail = detail(id);
            labels.append(id).append(':').append(shown(detail, R.id.tv_orderstatus, R.id.tv_payway, R.id.order_status, R.id.btn_ok, R.id.btn_no, R.id.tv_order_time_status)).append('\n');
        }
        // Only 2019 and 2020 show second buttons (agree or refund, and refuse), and only 2014
        // shows the auto-complete note.
        assertEquals("2001:待支付|微信支付|待支付||\n2003:待发货|支付宝支付|确定发货||\n2004:待发货|货到付款|确定发货||\n"
                + "2014:待收货|微信支付|待收货|注：2025-06-16 09:00:00 前未确认收货，订单将自动完成|\n2016:已完成|微信支付|已完成||\n"
                + "2018:已取消|微信支付|已取消||\n2019:申请退款中|微信支付|申请退款中|退款|拒绝||\n2020:申请取消中|货到付款|申请取消中|同意|拒绝||\n"
                + "2021:支付已取消|支付宝支付|已取消||\n", labels.toString());
    }

    @Test
    public void shipsFromTheDetail() throws Exception {
        showOrders();
        assertEquals("共1件商品|实付：￥8.80|确定发货|", texts((View) tab(1, 10).getChildAt(1).findViewById(R.id.tv_price).getParent()));
        OrderDetailsActivity detail = detail(2013);
        // order_status acts as the ship button; on success the toast shows and its label becomes
        // the to-receive label.
        assertEquals("发货成功", click(detail, R.id.order_status));
        assertEquals("待收货|", texts(detail.findViewById(R.id.order_status)));
        // Shipping moves one order between badges: to-ship goes from 12 to 11 and to-receive from
        // 2 to 3.
        idleUntil(() -> texts(tabs).equals("全部|待发货|11|待收货|3|退款中|2|已完成|已取消|"));
        // A detail opened again reads the new status from the server.
        assertEquals("待收货|", texts(detail(2013).findViewById(R.id.tv_orderstatus)));
    }

    @Test
    public void agreesToOrRefusesARefund() throws Exception {
        showOrders();
        OrderDetailsActivity refund = detail(2019);
        // Agreeing to the refund leaves only the cancelled label; both action buttons drop out of
        // the text.
        assertEquals("已退款", click(refund, R.id.btn_ok));
        assertEquals("已取消|", shown(refund, R.id.order_status, R.id.btn_ok, R.id.btn_no));
        OrderDetailsActivity cancel = detail(2020);
        assertEquals("已拒绝退款", click(cancel, R.id.btn_no));
        // Refusing cancellation returns 2020 to to-receive, so the final badges show 3 to receive
        // and no refund count.
        assertEquals("待收货|", shown(cancel, R.id.order_status, R.id.btn_ok, R.id.btn_no));
        idleUntil(() -> texts(tabs).equals("全部|待发货|12|待收货|3|退款中|已完成|已取消|"));
        assertEquals("已取消|", texts(detail(2019).findViewById(R.id.tv_orderstatus)));
    }

    @Test
    public void policyTextsOnceLoaded() throws Exception {
        // 9999 is answered as missing, so the detail stays empty and its actions only toast or do
        // nothing.
        OrderDetailsActivity missing = detail(9999);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // Without loaded data, look_youhui shows neither a toast nor a dialog.
        assertNull(click(missing, R.id.look_youhui));
        assertEquals("数据获取中...", click(missing, R.id.play_chat));
        assertEquals("数据获取中", click(missing, R.id.play_phone));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        OrderDetailsActivity detail = detail(2002);
        click(detail, R.id.look_youhui);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("优惠 快厨生鲜店:优惠5元", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        click(detail, R.id.look_yunfei);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("运费 快厨生鲜店:运费10元", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
    }

    @Test
    public void callsTheBuyerOnlyWithThePermission() throws Exception {
        OrderDetailsActivity detail = detail(2002);
        // The first pass has no CALL_PHONE permission and the second grants it before tapping
        // dial; the dialog closes both times.
        for (int call = 0; call < 2; call++) {
            click(detail, R.id.play_phone);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否进行拨号|13700137001|取消|拨号|", texts(dialog.getWindow().getDecorView()));
            if (call == 1) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            }
            dialog.findViewById(R.id.btn_ok).performClick();
            assertFalse(dialog.isShowing());
        }
        // Only the permitted pass starts a call, so exactly one ACTION_CALL intent is queued.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13700137001", dial.getAction() + " " + dial.getData());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void chatsWithTheBuyer() throws Exception {
        // play_chat stores the buyer's id and name under the Remember keys read next, then starts
        // the chat intent.
        detail(2002).findViewById(R.id.play_chat).performClick();
        assertEquals("CUS101 王小明", Remember.getString("DSADASDSADASDTO", "") + " " + Remember.getString("MYNAMEISTO", ""));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0).activityInfo.name);
        ConversationActivity conversation = show(ConversationActivity.class, chat);
        assertEquals("王小明|", texts(conversation.findViewById(R.id.toolbar_title)));
        // The conversation answers user info for the buyer from those stored values.
        UserInfo buyer = conversation.getUserInfo("CUS101");
        assertEquals("CUS101 王小明", buyer.getUserId() + " " + buyer.getName());
    }

    @Test
    public void failingServerIsShownOnTheDetail() throws Exception {
        OrderDetailsActivity refund = detail(2019);
        OrderDetailsActivity ship = detail(2002);
        // Both details were loaded before the failure; only their actions and a newly opened
        // detail meet the failing server.
        serverFails();
        assertEquals("请检查网络", click(refund, R.id.btn_ok));
        assertEquals("请检查网络", click(ship, R.id.order_status));
        // A detail opened during the failure keeps an empty order id.
        assertEquals("|", texts(detail(2002).findViewById(R.id.tv_orderid)));
    }
}
