/*
 * Drives the income screens against the local backend's seeded data for agent 1: the main
 * activity's income tab, one day's records, the balance screen reached from the Me tab, withdrawal
 * and WeChat binding, and the withdrawal history. Robolectric records each started activity
 * without running it. The tests therefore take the intent with nextStarted and build that activity
 * themselves, and pass results back with receiveResult. Network answers arrive through the main
 * looper, so idleUntil or answered follows each step that calls the server. Several tests swap in
 * a stopped or failing backend.
 */
package com.obveren.kuaichudaili.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.OrderMsg;
import com.obveren.kuaichudaili.domain.event.TixianMsg;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.obveren.kuaichudaili.views.activitys.income.IncomeActivity;
import com.obveren.kuaichudaili.views.activitys.me.BalanceActivity;
import com.obveren.kuaichudaili.views.activitys.me.PutForwardActivity;
import com.obveren.kuaichudaili.views.activitys.me.TxDetailedActivity;
import com.obveren.kuaichudaili.views.fragments.IncomeFragment;
import com.obveren.kuaichudaili.views.fragments.MeFragment;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import backend.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Income tab, a day's income, balance, withdrawal, WeChat binding, withdrawal history; then their checks. */
public class IncomeTest extends AppTest {
    /**
     * UMShareAPI's platform info is static. Clearing it keeps a WeChat user set by one test from
     * authorising the next test's binding.
     */
    @After
    public void noWeixinUser() {
        UMShareAPI.setPlatformInfo(null);
    }

    @Test
    public void incomeTabShowsThisMonthThePickedMonthAndRefreshes() throws Exception {
        View tab = incomeTab();
        // Waits for the first load of this month's figures.
        idleUntil(() -> text(tab, R.id.tv_tody_income).equals("49.90"));
        assertEquals("29.80", text(tab, R.id.tv_tody_Frozen));
        assertEquals("49.90 29.80 本月", text(tab, R.id.tvmoutnd) + " " + text(tab, R.id.tv_mouthdj) + " " + text(tab, R.id.tv_mouth_date));
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.mEasyRecylerView);
        // Position 0 of the list is not a day row, so one is subtracted; this month holds one day.
        assertEquals(1, list.getAdapter().getItemCount() - 1);

        click(tab.findViewById(R.id.btn_calendar));
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        LocalDate now = LocalDate.now();
        // Each wheel turns by the target value minus today's value. For example, from 2026-03 the
        // year wheel turns -1 rows and the month wheel turns 3. 25 is the wheel's text size in sp.
        turn(wheel.findViewById(R.id.year), 2025 - now.getYear(), 25);
        turn(wheel.findViewById(R.id.month), 6 - now.getMonthValue(), 25);
        turn(wheel.findViewById(R.id.days), 3, 25);
        click(wheel.findViewById(R.id.user_info_select_finish));
        assertEquals("2025-06", text(tab, R.id.tv_mouth_date));
        idleUntil(() -> text(tab, R.id.tvmoutnd).equals("262.20"));
        // Today's income stays at today's value; only the month figures follow the picked month.
        assertEquals("67.50 49.90", text(tab, R.id.tv_mouthdj) + " " + text(tab, R.id.tv_tody_income));
        // Rows run newest date first and show tv_date, tv_dzprice and tv_djprice.
        assertEquals("2025-06-10 0.00 17.60", row(list, 1, R.id.tv_date, R.id.tv_dzprice, R.id.tv_djprice));
        assertEquals("2025-06-07 262.20 0.00", row(list, 3, R.id.tv_date, R.id.tv_dzprice, R.id.tv_djprice));

        // A pull-down while the backend is down clears the list to no days. After a restart the
        // same gesture loads June's three days again, which shows that a refresh keeps the picked
        // month.
        backend.stop();
        drag(list, 10, 600, 200);
        assertEquals(0, list.getAdapter().getItemCount() - 1);
        backend = StandInBackend.start(PORT);
        drag(list, 10, 600, 200);
        idleUntil(() -> list.getAdapter().getItemCount() - 1 == 3);

        EventBus.getDefault().post(new OrderMsg()); // back to this month, label too
        idleUntil(() -> text(tab, R.id.tvmoutnd).equals("49.90"));
        assertEquals("本月", text(tab, R.id.tv_mouth_date));
    }

    @Test
    public void tappingADayOpensItsRecords() throws Exception {
        View tab = incomeTab();
        RecyclerView days = (RecyclerView) tab.findViewById(R.id.mEasyRecylerView);
        idleUntil(() -> days.getAdapter().getItemCount() == 2);
        click(days.findViewHolderForAdapterPosition(1).itemView);
        Intent intent = nextStarted(IncomeActivity.class);
        assertEquals(LocalDate.now().toString(), intent.getStringExtra("month"));
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(IncomeActivity.class, intent).setup().visible().get()
                .findViewById(R.id.mEasyRecycler);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The later record comes first.
        assertEquals("冻结 " + LocalDate.now() + " 11:00:00 29.80", row(list, 0, R.id.tv_typename, R.id.tv_time, R.id.tv_price));
        assertEquals("到账 " + LocalDate.now() + " 09:30:00 49.90", row(list, 1, R.id.tv_typename, R.id.tv_time, R.id.tv_price));
    }

    @Test
    public void balanceFromTheMeTabShowsBalanceAndPendingAndReturnsIt() throws Exception {
        BalanceActivity balance = balance();
        assertEquals("￥500.00 提现中：￥0.00", text(balance, R.id.tv_myprice) + " " + text(balance, R.id.tv_tixianing));
        assertTrue(balance.findViewById(R.id.btn_tixian).isClickable());
        click(balance.findViewById(R.id.back));
        assertTrue(balance.isFinishing());
        assertEquals(0x100, shadowOf(balance).getResultCode());
        assertEquals(500.0, shadowOf(balance).getResultIntent().getDoubleExtra("DHSAJDASdfqwq", 0), 0);
    }

    @Test
    public void withdrawalChecksTheAmountLowersTheBalanceAndIsInProgress() throws Exception {
        BalanceActivity balance = balance();
        PutForwardActivity put = putForward(balance);
        assertEquals("可提现金额:￥500.0 提现收取2的手续费", text(put, R.id.tv_mytxprice) + " " + text(put, R.id.tv_shouxufei));
        EditText amount = (EditText) put.findViewById(R.id.ed_tv_price);
        // Pairs of typed amount and expected toast, read two at a time: empty input first, then an
        // amount under 1.
        String[] toasts = {"", "请输入提现金额", "0.5", "提现金额最低1元"};
        for (int i = 0; i < toasts.length; i += 2) {
            amount.setText(toasts[i]);
            click(put.findViewById(R.id.btn_BackCard));
            assertEquals(toasts[i + 1], ShadowToast.getTextOfLatestToast());
        }
        // An amount larger than the balance is cut down to the balance, written as 500.0.
        amount.setText("600");
        assertEquals("500.0", amount.getText().toString());
        amount.setText("");
        click(put.findViewById(R.id.btn_all_tx));
        assertEquals("500.0", amount.getText().toString());

        // After the withdrawal, the balance screen is given PutForwardActivity's result by hand.
        // 500 − 120.5 leaves ￥379.50, the reload shows 120.50 pending, and the withdraw button
        // stays disabled while that amount is pending.
        amount.setText("120.5");
        click(put.findViewById(R.id.btn_BackCard));
        idleUntil(put::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        shadowOf(balance).receiveResult(put.getIntent(), shadowOf(put).getResultCode(), shadowOf(put).getResultIntent());
        assertEquals("￥379.50", text(balance, R.id.tv_myprice));
        idleUntil(() -> text(balance, R.id.tv_tixianing).equals("提现中：￥120.50"));
        assertFalse(balance.findViewById(R.id.btn_tixian).isClickable());

        click(balance.findViewById(R.id.btn_mingxi));
        RecyclerView history = history(nextStarted(TxDetailedActivity.class));
        // Row 1 is the newest withdrawal.
        assertEquals("银行卡提现 ￥120.50 提现中", row(history, 1, R.id.tv_name, R.id.tv_price, R.id.tv_tx_status));
    }

    @Test
    public void bindingWechatFailsWithoutAuthorisationAndShowsTheNickname() throws Exception {
        BalanceActivity balance = balance();
        PutForwardActivity put = putForward(balance);
        assertEquals("未绑定微信，", text(put, R.id.tv_Wchat));
        click(put.findViewById(R.id.btn_bindWchat));
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());

        // With no platform info, binding fails at authorisation. With an openid and nickname set,
        // it binds. The nickname then shows on the same screen, on a screen reopened from the same
        // balance screen, and on one reached through a fresh balance screen.
        Map<String, String> user = new HashMap<>();
        user.put("openid", "wx-open-1");
        user.put("screen_name", "小快");
        UMShareAPI.setPlatformInfo(user);
        click(put.findViewById(R.id.btn_bindWchat));
        idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已绑定微信小快，", text(put, R.id.tv_Wchat));
        click(put.findViewById(R.id.back));
        shadowOf(balance).receiveResult(put.getIntent(), shadowOf(put).getResultCode(), shadowOf(put).getResultIntent());
        assertEquals("已绑定微信小快，", text(putForward(balance), R.id.tv_Wchat));
        assertEquals("已绑定微信小快，", text(putForward(balance()), R.id.tv_Wchat));
    }

    @Test
    public void historyPagesRefreshesAndLabelsTypeAndStatus() throws Exception {
        loggedIn();
        RecyclerView list = history(new Intent(RuntimeEnvironment.getApplication(), TxDetailedActivity.class));
        assertEquals("微信提现 ￥25.00 提现成功", row(list, 1, R.id.tv_name, R.id.tv_price, R.id.tv_tx_status));
        assertEquals("银行卡提现 ￥66.60 提现失败", row(list, 6, R.id.tv_name, R.id.tv_price, R.id.tv_tx_status));
        list.smoothScrollToPosition(10);
        // Two seconds of looper time let the smooth scroll finish, so the end of the list is
        // reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 10, 600, 200);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void amountKeepsTwoDecimalsAndTheServerRefusesMoreThanTheBalance() throws Exception {
        loggedIn();
        // opened with a balance the server no longer has
        Intent intent = new Intent().putExtra("DHSAJDASdfqwq", 800.0);
        PutForwardActivity put = Robolectric.buildActivity(PutForwardActivity.class, intent).setup().visible().get();
        EditText amount = (EditText) put.findViewById(R.id.ed_tv_price);
        // Pairs of keystrokes and the text they leave: a bare point gains a leading 0, a lone 0
        // gains a point, and a third decimal is refused.
        String[] typed = {".", "0.", "0", "0.", "12.345", "12.34"};
        for (int i = 0; i < typed.length; i += 2) {
            amount.setText("");
            // Characters are appended one at a time so that each keystroke passes through the
            // field's input handling, as typing would.
            for (char c : typed[i].toCharArray()) {
                amount.getText().append(c);
            }
            assertEquals(typed[i + 1], amount.getText().toString());
        }
        // 600 is below the 800 the screen was given, so only the server refuses it, and the screen
        // stays open.
        amount.setText("600");
        click(put.findViewById(R.id.btn_BackCard));
        idleUntil(() -> "提现金额不能大于可提现余额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(put.isFinishing());
    }

    @Test
    public void screensReloadOnTheirEventsAndShowTheServersRefusal() throws Exception {
        backend.stop();
        View tab = incomeTab();
        assertEquals("", text(tab, R.id.tv_tody_income));
        backend = StandInBackend.start(PORT);
        EventBus.getDefault().post(new OrderMsg());
        idleUntil(() -> text(tab, R.id.tv_tody_income).equals("49.90"));

        // The balance screen shows the passed 123.0 until a TixianMsg reloads the server's 500.
        Intent intent = new Intent().putExtra("DHSAJDASdfqwq", 123.0);
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, intent).setup().visible().get();
        assertEquals("￥123.00", text(balance, R.id.tv_myprice));
        EventBus.getDefault().post(new TixianMsg());
        idleUntil(() -> text(balance, R.id.tv_myprice).equals("￥500.00"));

        // Started with no "month" extra, the day screen shows the empty-date toast.
        Robolectric.buildActivity(IncomeActivity.class).setup();
        idleUntil(() -> "日期不能为空".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void incomeTabComesBackWithANewViewAndOutlivesAFailingServer() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_INCOME));
        FragmentManager fm = main.getSupportFragmentManager();
        IncomeFragment income = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof IncomeFragment) income = (IncomeFragment) f;
        }
        IncomeFragment tab = income;
        idleUntil(() -> text(tab.getView(), R.id.tv_tody_income).equals("49.90"));
        // a reload answered after the view is gone, an event while it is gone, then the view again
        EventBus.getDefault().post(new OrderMsg());
        // Detaching right after the event lets the reload's answer arrive while the tab has no
        // view. answered() waits until OkHttp has no calls left and the main looper is idle.
        fm.beginTransaction().detach(tab).commitNow();
        answered();
        EventBus.getDefault().post(new OrderMsg());
        answered();
        // Attaching builds a new view, which must show the figures again.
        fm.beginTransaction().attach(tab).commitNow();
        idleUntil(() -> text(tab.getView(), R.id.tv_tody_income).equals("49.90"));

        // From here every call gets HTTP 500. A failed refresh keeps the figure already shown, and
        // the day screen stays empty with no rows.
        serverFails();
        drag(tab.getView().findViewById(R.id.mEasyRecylerView), 10, 600, 200);
        answered();
        assertEquals("49.90", text(tab.getView(), R.id.tv_tody_income));
        Intent day = new Intent().putExtra("month", LocalDate.now().toString());
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(IncomeActivity.class, day).setup().get()
                .findViewById(R.id.mEasyRecycler);
        answered();
        assertEquals(0, list.getAdapter().getItemCount());
    }


    @Test
    public void balanceWithdrawalAndHistoryStayOpenOnAFailingServer() throws Exception {
        loggedIn();
        serverFails();
        Intent intent = new Intent().putExtra("DHSAJDASdfqwq", 123.0);
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, intent).setup().visible().get();
        answered();
        EventBus.getDefault().post(new TixianMsg());
        answered();
        assertEquals("￥123.00", text(balance, R.id.tv_myprice));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        PutForwardActivity put = Robolectric.buildActivity(PutForwardActivity.class, intent).setup().visible().get();
        ((EditText) put.findViewById(R.id.ed_tv_price)).setText("10");
        click(put.findViewById(R.id.btn_BackCard));
        answered();
        assertFalse(put.isFinishing() || org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        Map<String, String> user = new HashMap<>();
        user.put("openid", "wx-open-1");
        user.put("screen_name", "小快");
        UMShareAPI.setPlatformInfo(user);
        click(put.findViewById(R.id.btn_bindWchat));
        // The history screen is started too, so its failing load runs within the same answered()
        // wait.
        Robolectric.buildActivity(TxDetailedActivity.class).setup();
        answered();
        assertEquals("未绑定微信，", text(put, R.id.tv_Wchat));
    }

    /**
     * Logs in, opens the main activity, taps the income tab and returns the container that holds
     * the tab's views.
     */
    private static View incomeTab() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_INCOME));
        return main.findViewById(R.id.ll_container);
    }

    /** 我的 → 我的余额, as the Me tab starts it, once the amount being withdrawn is shown. */
    private BalanceActivity balance() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(MainActivity.TAB_ME));
        // The Me tab's fragment may only be present after the looper has run, so it is waited for
        // before its view is looked up.
        idleUntil(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        View me = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) me = f.getView();
        }
        View meTab = me;
        // the Me tab's own loading overlay: the order list holds another view with the same id
        idleUntil(() -> meTab.findViewById(R.id.load_pop).getVisibility() == View.GONE);
        click(meTab.findViewById(R.id.ll_balance));
        Intent intent = nextStarted(BalanceActivity.class);
        // The activity is built from the started intent, so it carries what the Me tab put in it.
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class, intent).setup().visible().get();
        // The pending amount's text fills in once the balance screen's own load has been handled.
        idleUntil(() -> text(balance, R.id.tv_tixianing).length() > 0);
        return balance;
    }

    private static PutForwardActivity putForward(BalanceActivity balance) throws Exception {
        // Waits for the withdraw button to become clickable before tapping it; it is not clickable
        // while a withdrawal is pending.
        idleUntil(() -> balance.findViewById(R.id.btn_tixian).isClickable());
        click(balance.findViewById(R.id.btn_tixian));
        return Robolectric.buildActivity(PutForwardActivity.class, nextStarted(PutForwardActivity.class)).setup().visible().get();
    }

    private static RecyclerView history(Intent intent) throws Exception {
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(TxDetailedActivity.class, intent).setup().visible().get()
                .findViewById(R.id.mEasyRecylerView);
        // 11 items is the first page as loaded from the backend's seeded history.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        return list;
    }

    private static String row(RecyclerView list, int position, int... ids) {
        // Scrolling and then running the looper make the RecyclerView lay out and bind that
        // position, because findViewHolderForAdapterPosition returns only holders that are laid
        // out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder b = new StringBuilder();
        // The texts are joined by single spaces in the order of ids, for example "2025-06-10 0.00
        // 17.60".
        for (int id : ids) {
            b.append(b.length() > 0 ? " " : "").append(text(item, id));
        }
        return b.toString();
    }
}
