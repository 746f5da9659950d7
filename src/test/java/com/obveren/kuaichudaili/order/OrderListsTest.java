/*
 * Checks the Orders tab in MainActivity: its six status lists, the badge counts in the tabs view,
 * row buttons, paging by drag, shipping from a list, and server failure. It also checks the older
 * OrderListFragment hosted alone in a bare FragmentActivity. recreate() detaches fragments while
 * their loads are in flight, lets the answers arrive, and posts an app event with a Thrown
 * subscriber registered. It then asserts that no subscriber threw and attaches the fragments
 * again. pages() lists the Orders tab's current child fragments without null slots.
 */
package com.obveren.kuaichudaili.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.OrderListMsg;
import com.obveren.kuaichudaili.domain.event.OrderMsg;
import com.obveren.kuaichudaili.domain.event.OrderStatusMsg;
import com.obveren.kuaichudaili.views.activitys.order.OrderDetailsActivity;
import com.obveren.kuaichudaili.views.activitys.order.OrderListFragment;
import com.obveren.myutils.tool.pulltorefresh.PullToRefreshRecyclerView;

import backend.StandInBackend;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.SubscriberExceptionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Orders tab's six lists and badges, shipping from a list, the older list. */
public class OrderListsTest extends OrderScreens {
    /**
     * The badges before any change: 12 to ship, 2 to receive and 2 refunding; tabs with no count
     * show no number.
     */
    private static final String BADGES = "全部|待发货|12|待收货|2|退款中|2|已完成|已取消|";

    /** The row buttons laid out. */
    private static String buttons(ViewGroup list) {
        String buttons = "";
        // Starts at child 1, the first order row, as the other tests' getChildAt(1) does.
        for (int row = 1; row < list.getChildCount(); row++) {
            buttons += texts(list.getChildAt(row).findViewById(R.id.btn_receipt));
        }
        return buttons;
    }

    @Test
    public void tabsShowTheirStatusesPageByPage() throws Exception {
        showOrders();
        idleUntil(() -> texts(tabs).equals("全部|待发货|12|待收货|2|退款中|2|已完成|已取消|"));
        // Tabs 0 and 1 show a full first page of 10 rows; the others show fewer.
        String[] buttons = {"支付已取消|申请取消中|", "确定发货|确定发货|", "待收货|待收货|", "申请取消中|申请退款中|", "已完成|已完成|", "已取消|"};
        int[] rows = {10, 10, 2, 2, 2, 1};
        // Goes from the last tab down to 0, so the All list is the one shown afterwards.
        for (int tab = 5; tab >= 0; tab--) {
            assertEquals(buttons[tab], buttons(tab(tab, rows[tab])));
        }
        PullToRefreshRecyclerView all = shownList(main);
        // An upward drag loads a second page (10 to 20), pausing and resuming the activity reloads
        // only the first page (back to 10), and a downward drag refreshes to 10 as well.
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
        // The first All row is cancelled, so its button ships nothing and no toast follows.
        all.getChildAt(1).findViewById(R.id.btn_receipt).performClick();
        PullToRefreshRecyclerView toShip = tab(1, 10);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("共1件商品|实付：￥8.80|确定发货|", texts((View) toShip.getChildAt(1).findViewById(R.id.tv_shopcount).getParent()));
        toShip.getChildAt(1).findViewById(R.id.btn_receipt).performClick();
        // After shipping, to-ship drops from 12 to 11 and to-receive rises from 2 to 3.
        idleUntil(() -> texts(tabs).equals("全部|待发货|11|待收货|3|退款中|2|已完成|已取消|"));
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        // After shipping, the pager is back on tab 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        // The to-ship list reloads, so a different order now fills its first row.
        idleUntil(() -> texts(toShip.getChildAt(1)).contains("实付：￥78.00"));
        backend.stop();
        toShip.getChildAt(1).findViewById(R.id.btn_receipt).performClick();
        idleUntil(() -> "请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // Restarted on the same PORT so the backend field again holds a running server.
        backend = StandInBackend.start(PORT);
    }

    /** The older list (OrderListFragment, status 1) shown alone, once its first page is in. */
    private PullToRefreshRecyclerView oldList() throws Exception {
        loggedIn();
        FragmentActivity host = show(FragmentActivity.class, null);
        // commitNow adds the fragment at once, so its list can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, OrderListFragment.newInstance(1)).commitNow();
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) host.findViewById(R.id.mEasyRecylerView);
        idleUntil(() -> rows(list) == 10);
        return list;
    }

    @Test
    public void oldListShownAloneLoadsShipsAndOpens() throws Exception {
        PullToRefreshRecyclerView list = oldList();
        drag(list, 200, -3000, 100);
        // The older list's second page holds 2 orders, so 10 becomes 12.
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
        // Row 2 is order 2012, one below the 2013 order that was just shipped.
        list.getChildAt(2).performClick();
        assertEquals(2012, nextStarted(OrderDetailsActivity.class).getIntExtra("orderid", 0));
    }

    /** What the app's subscribers throw, which EventBus only logs. */
    public static class Thrown {
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            seen.add(event.throwable);
        }
    }

    /** The Orders tab's pages that are in its pager now. */
    private static List<Fragment> pages(Fragment orders) {
        List<Fragment> pages = new ArrayList<>(orders.getChildFragmentManager().getFragments());
        // getFragments can hold null slots; removeAll with a one-null list drops every one of
        // them.
        pages.removeAll(Arrays.asList((Fragment) null));
        return pages;
    }

    /**
     * Destroys the views of fragments whose loads are in flight, lets those answers arrive, posts
     * event while the views are gone, then makes the views again on the same fragments.
     */
    private static void recreate(FragmentManager manager, List<Fragment> fragments, Object event) throws Exception {
        for (Fragment fragment : fragments) {
            // detach destroys the fragment's view but keeps the instance, so answers arrive for a
            // fragment with no view.
            manager.beginTransaction().detach(fragment).commitNow();
        }
        answered();
        Thrown thrown = new Thrown();
        // Registered only around this post, so only exceptions thrown while handling this event
        // are collected.
        EventBus.getDefault().register(thrown);
        EventBus.getDefault().post(event);
        EventBus.getDefault().unregister(thrown);
        answered();
        // An empty list means no subscriber threw while its views were gone.
        assertEquals("[]", thrown.seen.toString());
        for (Fragment fragment : fragments) {
            // attach makes the views again on the same instances, which must then load and show
            // rows.
            manager.beginTransaction().attach(fragment).commitNow();
        }
    }

    @Test
    public void tabAndPagesComeBackWhenTheirViewsAreMadeAgain() throws Exception {
        showOrders();
        idleUntil(() -> texts(tabs).equals(BADGES));
        // After tabs 1 and 4 have been visited, the pager holds all six pages.
        tab(1, 10);
        tab(4, 2);
        Fragment orders = main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(6, pages(orders).size());
        // Posted just before the views go, so the reloads it triggers are still in flight during
        // recreate.
        EventBus.getDefault().post(new OrderListMsg());
        recreate(orders.getChildFragmentManager(), pages(orders), new OrderStatusMsg());
        idleUntil(() -> rows(shownList(main)) == 2);
        EventBus.getDefault().post(new OrderMsg());
        // Recreates the Orders tab fragment itself inside MainActivity.
        recreate(main.getSupportFragmentManager(), Arrays.asList(orders), new OrderMsg());
        // The old tabs view went with the old fragment view, so it is looked up again.
        tabs = (ViewGroup) orders.getView().findViewById(R.id.tabs);
        idleUntil(() -> texts(tabs).equals(BADGES) && rows(shownList(main)) == 10);
    }

    @Test
    public void failingServerIsShownAndLeavesNoLoaderUp() throws Exception {
        // Built before showOrders, while the server still answers, so it starts with 10 rows.
        PullToRefreshRecyclerView old = oldList();
        showOrders();
        PullToRefreshRecyclerView toShip = tab(1, 10);
        serverFails();
        for (PullToRefreshRecyclerView list : new PullToRefreshRecyclerView[] {toShip, old}) {
            ShadowToast.reset();
            list.getChildAt(1).findViewById(R.id.btn_receipt).performClick();
            answered();
            assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
            // Each failed ship shows the network toast and leaves the latest dialog closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        tab(4, 0);
        // With the server failing, these events reload every page and the badges.
        EventBus.getDefault().post(new OrderListMsg());
        EventBus.getDefault().post(new OrderMsg());
        answered();
        for (Fragment page : pages(main.getSupportFragmentManager().getFragments().get(0))) {
            assertEquals(View.GONE, page.getView().findViewById(R.id.load_pop).getVisibility());
        }
        // The older list is left with no rows, while the badges keep their earlier values.
        assertEquals(0, rows(old));
        assertEquals(BADGES, texts(tabs));
    }
}
