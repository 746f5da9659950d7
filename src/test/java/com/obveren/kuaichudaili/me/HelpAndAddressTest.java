/*
 * Checks the help centre, its topic pages and its support call, plus the address list. The help
 * list must show four rows. A topic row opens WebActivity on the topic page, and the phone row
 * asks for confirmation, starting a call only once CALL_PHONE is granted. With a failing server
 * one row remains. The address list must show three children, and a drag down shows the refreshing
 * header, which returns to its idle text after 100 ms with the item count unchanged.
 */
package com.obveren.kuaichudaili.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.views.activitys.WebActivity;
import com.obveren.kuaichudaili.views.activitys.me.HelpCenterActivity;
import com.obveren.kuaichudaili.views.activitys.me.ReceivingAddressActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The help centre and the support phone; the address list. */
public class HelpAndAddressTest extends MeAppTest {
    @Test
    public void opensATopicAndCallsSupport() throws Exception {
        HelpCenterActivity help = Robolectric.setupActivity(HelpCenterActivity.class);
        RecyclerView list = (RecyclerView) view(help, R.id.mEasyRecylerView);
        // Row 0 carries the support phone, rows 1 to 3 the topics.
        idleUntil(() -> list.getChildCount() == 4);
        assertEquals("400-800-1234", text(list.getChildAt(0), R.id.tv_dianhua));
        assertEquals("退款说明", text(list.getChildAt(3), R.id.tv_content));
        tap(list.getChildAt(1), R.id.item_hilecenter_ll);
        WebActivity topic = open(nextStarted(WebActivity.class));
        assertEquals("如何发货", text(topic, R.id.toolbar_title));
        // Row 1 loads H5/help/1.html under the backend base taken from the system property.
        assertEquals(System.getProperty("kuaichudaili.backend") + "H5/help/1.html",
                shadowOf((WebView) view(topic, R.id.webview)).getLastLoadedUrl());

        tap(list.getChildAt(0), R.id.tv_dianhua);
        assertEquals("400-800-1234", text(dialog(), R.id.tv_subtitle));
        // Without CALL_PHONE, confirming the dialog starts nothing.
        tap(dialog(), R.id.btn_ok);
        assertNull(shadowOf(help).getNextStartedActivity());
        // After the grant, the same two taps start ACTION_CALL with a tel: URI of the shown
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(list.getChildAt(0), R.id.tv_dianhua);
        tap(dialog(), R.id.btn_ok);
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void helpOnAFailingServerStaysOpen() throws Exception {
        serverFails();
        HelpCenterActivity help = Robolectric.setupActivity(HelpCenterActivity.class);
        answered();
        // After the failed request only one child is laid out.
        assertEquals(1, ((RecyclerView) view(help, R.id.mEasyRecylerView)).getChildCount());
    }

    @Test
    public void addressListShowsTwoRowsAndRefreshes() throws Exception {
        ReceivingAddressActivity addresses = Robolectric.setupActivity(ReceivingAddressActivity.class);
        RecyclerView list = (RecyclerView) view(addresses, R.id.mEasyRecylerView);
        idleUntil(() -> true);
        assertEquals("店铺地址", text(addresses, R.id.toolbar_title));
        // Three children for two addresses; the adapter's count of 3 below counts the same extra
        // item.
        assertEquals(3, list.getChildCount());
        // An 800-pixel drag down from the top starts the refresh.
        drag(list, 0, 800, 0);
        TextView header = (TextView) list.getChildAt(0);
        assertEquals("正在刷新...", header.getText().toString());
        // Advancing the main looper by 100 ms is enough for the refresh to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("下拉刷新", header.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
