/*
 * Checks what one push to the agent's topic does: which events reach the default EventBus, and
 * that each push adds exactly one notification. The test subscribes to KCDL_1 and publishes four
 * pushes, each a different kind. It records every posted event by class name and compares the list
 * after each push. It then checks the saved flag the pushes leave, finds the notification for the
 * non-JSON push, and fires its content intent to see which screen it starts. The after-hook
 * unregisters and empties pushTopics().
 */
package com.obveren.kuaichudaili.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.obveren.kuaichudaili.AppTest;
import com.obveren.kuaichudaili.utils.YunBaUtils;
import com.obveren.kuaichudaili.views.activitys.MainActivity;
import com.tumblr.remember.Remember;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.yunba.android.manager.YunBaManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push to the agent's topic tells the screens and posts a notification. */
public class PushTest extends AppTest {
    /**
     * Simple class names of the events posted during one push, cleared before each push.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Because the parameter type is Object, every event posted on the default bus arrives here.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event.getClass().getSimpleName());
    }

    @After
    public void unsubscribe() {
        EventBus.getDefault().unregister(this);
        // Empties the recorded topics so the KCDL_1 subscription made here does not carry into
        // later tests.
        pushTopics().clear();
    }

    @Test
    public void pushRefreshesAndNotifies() throws Exception {
        loggedIn();
        Context app = RuntimeEnvironment.getApplication();
        YunBaUtils.subscribeUserIdTopic(app, "KCDL_1");
        EventBus.getDefault().register(this);
        ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        String[] pushes = {"{\"title\":\"order\",\"content\":\"新订单\"}", "{\"content\":\"x\"}",
                "{\"title\":\"SystemPush\",\"content\":\"y\"}", "not json"};
        // Worked by index: the first push, titled "order", posts four events. The second has no
        // title and posts the same events minus ChatMsg, because the saved tab is Messages by
        // then. The SystemPush push and the non-JSON push post nothing, yet each still adds a
        // notification, since the wait counts n = i + 1.
        String[] told = {"[ChatMsg, OrderListMsg, OrderMsg, TixianMsg]", "[OrderListMsg, OrderMsg, TixianMsg]", "[]", "[]"};
        for (int i = 0; i < 4; i++) {
            events.clear();
            // Two milliseconds apart, the ids differ, so no notification replaces an earlier one
            // and the count grows by one per push.
            Thread.sleep(2); // each notification's id is the time in ms
            YunBaManager.publish(app, "KCDL_1", pushes[i]);
            // Copied into an effectively final local so the lambda can read it.
            int n = i + 1;
            idleUntil(() -> notes.size() == n);
            assertEquals(told[i], events.toString());
            // After the first, the saved tab is Messages: no chat event.
            Remember.putInt("mainactivitytabsselkect", MainActivity.TAB_MSG);
        }
        assertEquals(1, Remember.getInt("程序开启是否显示小红点", 0));
        // Found by its text, not by position; the non-JSON push is shown with its raw text and the
        // app's title.
        Notification last = notes.getAllNotifications().stream()
                .filter(n -> "not json".equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
        assertEquals("快厨代理", last.extras.getString(Notification.EXTRA_TITLE));
        // Sending the pending intent records a start of MainActivity, which nextStarted reads
        // back.
        last.contentIntent.send();
        assertEquals("notifi", nextStarted(MainActivity.class).getStringExtra("notifi"));
    }
}
