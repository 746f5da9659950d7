/*
 * Opens the Goods tab of the main screen and checks what it shows. This covers the category strip,
 * the sub-category list on the left and the goods list on the right, the sort popup and the choice
 * it saves, and the goods detail screen with its specs. openShop must run first in most tests: it
 * waits for the category page and its goods, then keeps the views in fields that the tests read.
 * The texts helper turns a view or every row of a list into one space-separated string, and the
 * assertions compare those strings. Two tests also swap in a failing server or a failing backend
 * answer to check the error paths.
 */
package com.obveren.kuaichudaili.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.kuaichudaili.views.activitys.ShopDInfoActivity;
import com.obveren.kuaichudaili.views.fragments.ShopFragment;
import com.obveren.kuaichudaili.views.fragments.ShopSecondFragment;
import com.tumblr.remember.Remember;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import backend.StandInBackend;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Goods tab: categories, goods list, sort, detail. */
public class ShopTest extends AppTest {
    /**
     * The names of the first sub-category's goods in their default order. The sales sort and the
     * reset button give the same order.
     */
    private static final String BY_SALES = "阿克苏冰糖心 红富士苹果 青苹果";
    /**
     * Set by openShop; the fragment, its view and the two lists stay valid only for the current
     * test.
     */
    private Fragment shopFragment;
    private View shop;
    private RecyclerView left;
    private RecyclerView goods;

    /** Opens the Goods tab and waits for the first category's goods. */
    private void openShop() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
        // Gives the main looper a turn after the tab click, so the Goods fragment is added before
        // it is looked up.
        idleUntil(() -> true);
        Fragment fragment = find(main.getSupportFragmentManager(), ShopFragment.class);
        shopFragment = fragment;
        shop = fragment.getView();
        // The category page fragment is added later than the Goods fragment, so the test waits for
        // it before reading its lists.
        idleUntil(() -> find(fragment.getChildFragmentManager(), ShopSecondFragment.class) != null);
        View page = find(fragment.getChildFragmentManager(), ShopSecondFragment.class).getView();
        left = page.findViewById(R.id.mEasyRecylerView);
        goods = page.findViewById(R.id.mEasyRecylerViewRight);
        // Goods rows load after the page, so the test waits until their names read in the default
        // order.
        idleUntil(() -> texts(goods, R.id.tv_shopname).equals(BY_SALES));
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        // The null check lets a manager that has no fragments list yield null instead of throwing.
        for (Fragment f : manager.getFragments() == null ? new ArrayList<Fragment>() : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** The texts of the views with these ids, in order; in a list, of every row. */
    private static String texts(View view, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // A RecyclerView is read row by row, with one id at a time, so with several ids all
            // rows for the first id come before any row for the second.
            if (view instanceof RecyclerView) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    s.append(' ').append(texts(((ViewGroup) view).getChildAt(i), id));
                }
            } else if (view.findViewById(id) != null) {
                s.append(' ').append(((TextView) view.findViewById(id)).getText());
            }
        }
        // Every text is prefixed with a space, so an empty row still adds one. Trimming and
        // collapsing runs of spaces leave single gaps: rows "a", "" and "b" give " a  b", which
        // becomes "a b".
        return s.toString().trim().replaceAll("  +", " ");
    }

    /**
     * Reads the whole window, so ids anywhere on the screen are found; each id gives its first
     * match only.
     */
    private static String shown(Activity activity, int... ids) {
        return texts(activity.getWindow().getDecorView(), ids);
    }

    @Test
    public void goodsTabListsCategoriesSubCategoriesAndGoods() throws Exception {
        openShop();
        ViewGroup strip = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "水果" : "蔬菜", ((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText());
        }
        assertEquals("苹果 柑橘 坚果", texts(left, R.id.tv_title));
        assertEquals("￥29.80 ￥39.90 ￥6.50", texts(goods, R.id.tv_shopprice));
        assertEquals("销量：300件 销量：120件 销量：45件", texts(goods, R.id.tv_xiaoliang));
        // The image of the second row loads later than its texts, so the test waits for its
        // drawable.
        idleUntil(() -> ((ImageView) goods.getChildAt(1).findViewById(R.id.iv_shopimg)).getDrawable() != null);
        left.getChildAt(1).performClick();
        idleUntil(() -> texts(goods, R.id.tv_shopname).equals("赣南脐橙"));
        left.getChildAt(2).performClick();
        // The third sub-category has no goods: the list shows its blank view and no names, so
        // texts gives "".
        idleUntil(() -> goods.findViewById(R.id.iv_blank) != null);
        assertEquals("", texts(goods, R.id.tv_shopname));
        strip.getChildAt(1).performClick();
        // Clicking the second strip tab moves the pager to page 1 at once, with no wait.
        assertEquals(1, ((ViewPager) shop.findViewById(R.id.mViewPager)).getCurrentItem());
    }

    @Test
    public void sortPopupReordersTheGoodsAndKeepsTheChoice() throws Exception {
        openShop();
        View popup = shop.findViewById(R.id.pop_select);
        // Buttons, expected orders and saved ShopPaiXuMsg values pair by index. With prices 29.80,
        // 39.90 and 6.50 for the names in BY_SALES, btn_g_d_price puts 39.90 first and
        // btn_d_g_price puts 6.50 first. btn_xiaoliang and btn_nomle both give BY_SALES and save 3
        // and 0.
        int[] buttons = {R.id.btn_g_d_price, R.id.btn_g_d_xiaoliang, R.id.btn_d_g_price, R.id.btn_nomle};
        String[] orders = {"红富士苹果 阿克苏冰糖心 青苹果", BY_SALES, "青苹果 阿克苏冰糖心 红富士苹果", BY_SALES};
        int[] stored = {1, 3, 2, 0};
        for (int i = 0; i < 4; i++) {
            shop.findViewById(R.id.btn_select).performClick();
            assertEquals(View.VISIBLE, popup.getVisibility());
            shop.findViewById(buttons[i]).performClick();
            assertEquals(View.GONE, popup.getVisibility());
            assertEquals(stored[i], Remember.getInt("ShopPaiXuMsg", -1));
            String order = orders[i];
            idleUntil(() -> texts(goods, R.id.tv_shopname).equals(order));
            // After the third choice, the test clicks the first sub-category again to reload its
            // goods, and they must still come in the chosen order.
            if (i == 2) {
                left.getChildAt(0).performClick();
                idleUntil(() -> texts(goods, R.id.tv_shopname).equals(order));
            }
        }
        shop.findViewById(R.id.btn_select).performClick();
        // A click on the popup itself, outside its buttons, also hides it.
        popup.performClick();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void goodsViewsComeBackAndTakeLateOrFailedAnswers() throws Exception {
        openShop();
        // a page's view destroyed and made again on the same fragment; a sort chosen meanwhile shows
        FragmentManager pages = shopFragment.getChildFragmentManager();
        Fragment page = find(pages, ShopSecondFragment.class);
        // Detaching destroys the page's view but keeps the fragment. The sort clicked while it is
        // detached must show in the list built on re-attach.
        pages.beginTransaction().detach(page).commitNow();
        shop.findViewById(R.id.btn_d_g_price).performClick();
        pages.beginTransaction().attach(page).commitNow();
        RecyclerView again = page.getView().findViewById(R.id.mEasyRecylerViewRight);
        idleUntil(() -> texts(again, R.id.tv_shopname).equals("青苹果 阿克苏冰糖心 红富士苹果"));

        // the goods tab's view gone before its categories arrive, then a server failing with no body
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ShopFragment early = ShopFragment.newInstance();
        // A bare host with only this fragment, so no other tab's answers interfere.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, early).commitNow();
        // The view is gone before the categories answer arrives; answered() waits for that answer
        // to be handled.
        host.getSupportFragmentManager().beginTransaction().detach(early).commitNow();
        answered();
        serverFails();
        // Re-attached while the server fails, so the category request has no body to read.
        host.getSupportFragmentManager().beginTransaction().attach(early).commitNow();
        answered();
        // With no categories loaded, the pager never gets an adapter.
        assertNull(((ViewPager) early.getView().findViewById(R.id.mViewPager)).getAdapter());
    }


    /**
     * Order of the detail views read by shown(); the expected detail string follows this order.
     */
    private static final int[] INFO = {R.id.tv_shopname, R.id.tv_vp_count, R.id.tv_shopprice, R.id.tv_shopkucun_num,
            R.id.tv_count, R.id.tv_dianpu_Name, R.id.tv_dianpuaddress, R.id.tv_pianpu_Tel, R.id.tv_yunfei,
            R.id.tv_xiaoliang, R.id.tv_shoucang, R.id.tv_shopyouhui, R.id.tv_istore};

    @Test
    public void tappingAGoodShowsItsDetailAndSpecsSwitchPriceAndStock() throws Exception {
        openShop();
        goods.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = nextStarted(ShopDInfoActivity.class);
        // The detail screen is built from the intent the tap started, the same way the app would
        // start it.
        Activity info = Robolectric.buildActivity(ShopDInfoActivity.class, intent).setup().get();
        idleUntil(() -> shown(info, R.id.tv_shopname).length() > 0);
        assertEquals("红富士苹果 1/2 ￥39.90 库存50 1 快厨生鲜店 地址：杭州市西湖区文三路100号 联系方式：13800138000 运费：10元 "
                + "月销：120件 收藏：8人 优惠：满99免费送 ,满200优惠20元,满100优惠5元 现货产品", shown(info, INFO));
        ViewGroup banner = info.findViewById(R.id.mRollPagerView);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((ViewGroup) info.findViewById(R.id.add_shopimg)).getChildCount());
        ViewGroup specs = info.findViewById(R.id.labes);
        assertEquals("5斤装", ((TextView) specs.getChildAt(0)).getText());
        // The second spec has price 69.90, stock 0 and count 0. Clicking the first spec again
        // brings back 39.90, 50 and 1.
        specs.getChildAt(1).performClick();
        assertEquals("￥69.90 库存0 0", shown(info, R.id.tv_shopprice, R.id.tv_shopkucun_num, R.id.tv_count));
        specs.getChildAt(0).performClick();
        assertEquals("￥39.90 库存50 1", shown(info, R.id.tv_shopprice, R.id.tv_shopkucun_num, R.id.tv_count));
    }

    @Test
    public void detailBranchesAndFailures() throws Exception {
        loggedIn();
        // Two detail screens load at the same time and must each show their own good.
        Activity aksu = Robolectric.buildActivity(ShopDInfoActivity.class, new Intent().putExtra("gid", 1002)).setup().get();
        Activity green = Robolectric.buildActivity(ShopDInfoActivity.class, new Intent().putExtra("gid", 1003)).setup().get();
        idleUntil(() -> shown(aksu, R.id.tv_istore).equals("一周内到货")
                && shown(green, R.id.tv_shopname).equals("青苹果"));
        assertEquals("运费：0元", shown(aksu, R.id.tv_yunfei));
        // Good 1003 has no specs and no extra images, so the spec views are hidden and the image
        // container stays empty.
        assertEquals(View.GONE, green.findViewById(R.id.labes).getVisibility());
        assertEquals(View.GONE, green.findViewById(R.id.is_vguige).getVisibility());
        assertEquals(0, ((ViewGroup) green.findViewById(R.id.add_shopimg)).getChildCount());

        // An unknown gid is answered with a toast, and no details are shown.
        Robolectric.buildActivity(ShopDInfoActivity.class, new Intent().putExtra("gid", 9)).setup();
        idleUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The backend is stopped so a server that answers 500 with no body (length -1) can take
        // its port.
        backend.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            Robolectric.buildActivity(ShopDInfoActivity.class, new Intent().putExtra("gid", 1001)).setup();
            idleUntil(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            failing.stop(0);
            // Restarting the backend in finally keeps later tests working even if the wait above
            // fails.
            backend = StandInBackend.start(PORT);
        }
    }
}
