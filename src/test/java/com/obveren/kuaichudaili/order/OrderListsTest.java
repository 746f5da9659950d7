package com.obveren.kuaichudaili.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.order.OrderDetailsActivity;
import com.obveren.kuaichudaili.views.activitys.order.OrderListFragment;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import backend.StandInBackend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16-18 and 54: the Orders tab's six lists and badges, shipping from a list, the older list. */
public class OrderListsTest extends OrderScreens {
    /** The row buttons laid out. */
    private static String buttons(ViewGroup list) {
        String buttons = "";
        for (int row = 1; row < list.getChildCount(); row++) {
            buttons += texts(list.getChildAt(row).findViewById(R.id.btn_receipt));
        }
        return buttons;
    }

    @Test
    public void tabsShowTheirStatusesPageByPage() throws Exception {
        showOrders();
        idleUntil(() -> texts(tabs).equals("全部|待发货|12|待收货|2|退款中|2|已完成|已取消|"));
        String[] buttons = {"支付已取消|申请取消中|", "确定发货|确定发货|", "待收货|待收货|", "申请取消中|申请退款中|", "已完成|已完成|", "已取消|"};
        int[] rows = {10, 10, 2, 2, 2, 1};
        for (int tab = 5; tab >= 0; tab--) {
            assertEquals(buttons[tab], buttons(tab(tab, rows[tab])));
        }
        PullToRefreshRecyclerView all = shownList(main);
        drag(all, 200, -3000, 100);
        idleUntil(() -> rows(all) == 20);
        shown.get(0).pause().resume();
        idleUntil(() -> rows(all) == 10);
        drag(all, 200, -3000, 100);
        idleUntil(() -> rows(all) == 20);
        drag(all, 200, 9000, 100);
        idleUntil(() -> rows(all) == 10);
    }

    @Test
    public void shipsFromTheListAndTheTabsFollow() throws Exception {
        showOrders();
        PullToRefreshRecyclerView all = tab(0, 10);
        all.getChildAt(1).findViewById(R.id.btn_receipt).performClick();
        PullToRefreshRecyclerView toShip = tab(1, 10);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("共1件商品|实付：￥8.80|确定发货|", texts((View) toShip.getChildAt(1).findViewById(R.id.tv_shopcount).getParent()));
        toShip.getChildAt(1).findViewById(R.id.btn_receipt).performClick();
        idleUntil(() -> texts(tabs).equals("全部|待发货|11|待收货|3|退款中|2|已完成|已取消|"));
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        idleUntil(() -> texts(toShip.getChildAt(1)).contains("实付：￥78.00"));
        backend.stop();
        toShip.getChildAt(1).findViewById(R.id.btn_receipt).performClick();
        idleUntil(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        backend = StandInBackend.start(PORT);
    }

    @Test
    public void oldListShownAloneLoadsShipsAndOpens() throws Exception {
        loggedIn();
        FragmentActivity host = show(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, OrderListFragment.newInstance(1)).commitNow();
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) host.findViewById(R.id.mEasyRecylerView);
        idleUntil(() -> rows(list) == 10);
        drag(list, 200, -3000, 100);
        idleUntil(() -> rows(list) == 12);
        shown.get(0).pause().resume();
        idleUntil(() -> rows(list) == 10);
        drag(list, 200, -3000, 100);
        idleUntil(() -> rows(list) == 12);
        drag(list, 200, 9000, 100);
        idleUntil(() -> rows(list) == 10);
        assertEquals("KC202506052013|待发货|共1件|8.8元|2025-06-05 11:00:00|确定发货|", texts(list.getChildAt(1)));
        list.getChildAt(1).findViewById(R.id.btn_receipt).performClick();
        idleUntil(() -> texts(list.getChildAt(1)).contains("待收货"));
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        list.getChildAt(2).performClick();
        assertEquals(2012, nextStarted(OrderDetailsActivity.class).getIntExtra("orderid", 0));
    }
}
