/*
 * Drives the payment centre screen, the Alipay answer handler and the WeChat Pay answer screen,
 * and checks the toast and the callback each answer gives. The first test clicks the WeChat and
 * Alipay options on the payment screen. The second feeds three Alipay results through the
 * handler's message queue. The third starts WXPayEntryActivity once per error code. The `seen`
 * list is shared by the Alipay listener and the EventBus subscriber, and the after-hook puts back
 * the unpaid result and closes any dialog.
 */
package com.obveren.kuaichudaili.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.RefreshWXPaySuccess;
import com.obveren.kuaichudaili.pay.alipay.AlipayFlag;
import com.obveren.kuaichudaili.pay.alipay.AlipayHandler;
import com.obveren.kuaichudaili.pay.alipay.OnPayCompleteListener;
import com.obveren.kuaichudaili.views.activitys.PaymentActivity;
import com.obveren.kuaichudaili.wxapi.WXPayEntryActivity;
import com.obveren.myutils.manager.DialogManager;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The payment centre, the Alipay run and WeChat Pay's answer. */
public class PayTest extends AppTest {
    /**
     * Holds, in order, the Alipay listener's calls and the codes of posted RefreshWXPaySuccess
     * events. JUnit makes a new test instance per test, so the list starts empty in each test.
     */
    private final List<Object> seen = new ArrayList<>();

    /**
     * Reached only while this test object is registered on the default EventBus, which only
     * weChatPayAnswerIsPosted does.
     */
    @Subscribe
    public void onEvent(RefreshWXPaySuccess paid) {
        seen.add(paid.getCode());
    }

    @After
    public void unpaid() {
        // alipayAnswerReachesTheListener leaves PayTask on its last result, so the unpaid result
        // is set again for whatever runs next.
        PayTask.setResult(PayTask.UNPAID_RESULT);
        DialogManager.dimissDialog();
    }

    @Test
    public void weChatNeedsTheAppAndAlipayShowsLoading() throws Exception {
        PaymentActivity payment = Robolectric.setupActivity(PaymentActivity.class);
        assertEquals("支付中心", ((TextView) payment.findViewById(R.id.toolbar_title)).getText().toString());
        payment.findViewById(R.id.ll_wexinpay).performClick();
        assertEquals("此设备没有安装微信！", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> true); // ButterKnife takes one click per frame
        payment.findViewById(R.id.ll_zhifubaopay).performClick();
        // The Alipay click is judged only by a dialog showing; the wait lets the main looper run
        // until it does.
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alipayAnswerReachesTheListener() throws Exception {
        AlipayHandler handler = AlipayHandler.getAlipayHandler(Robolectric.setupActivity(PaymentActivity.class));
        handler.setOnPayCompleteListener(new OnPayCompleteListener() {
            public void payComplete() {
                seen.add("complete");
            }

            public void payError() {
                seen.add("error");
            }
        });
        // Results and toasts pair by index: unpaid, status 8000, then status 9000. Only the unpaid
        // result calls payError and only 9000 calls payComplete, so `seen` ends as [error,
        // complete]; 8000 shows a toast but calls neither.
        String[] results = {PayTask.UNPAID_RESULT, "resultStatus={8000};result={};memo={}",
                "resultStatus={9000};result={ok};memo={}"};
        String[] toasts = {"支付失败", "支付结果确认中", "支付成功"};
        for (int i = 0; i < 3; i++) {
            PayTask.setResult(results[i]);
            // Clears the last round's toast, so the wait below ends only on this round's toast.
            ShadowToast.reset();
            handler.obtainMessage(AlipayFlag.START_PAY_FLAG, "order").sendToTarget();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("[error, complete]", seen.toString());
    }

    @Test
    public void weChatPayAnswerIsPosted() {
        EventBus.getDefault().register(this);
        try {
            // Codes pair by index with the toasts. Only 0 and -2 come back as events, so -1 gives
            // its toast but adds nothing to `seen`.
            int[] codes = {0, -2, -1};
            String[] toasts = {"支付成功", "取消支付", "支付失败，请重新支付"};
            for (int i = 0; i < 3; i++) {
                Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                        .putExtra(WXAPIFactory.EXTRA_ERR_CODE, codes[i]);
                // The entry screen finishes itself during setup for each answer.
                assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Unregistering in finally keeps a failed assert from leaving this object subscribed
            // for later tests.
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[0, -2]", seen.toString());
    }
}
