/*
 * Handles YunBa push broadcasts. It parses the message JSON for a title and content and shows a
 * system notification that opens MainActivity. When the title is not SystemPush, it also posts
 * order-list, order and tixian events on EventBus, and posts a chat event unless the stored tab is
 * the Messages tab. If the message is not valid JSON, it is still shown, with the raw text under
 * the title 系统消息.
 */
package com.obveren.kuaichudaili.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tumblr.remember.Remember;
import com.obveren.kuaichudaili.R;
import com.obveren.kuaichudaili.domain.event.ChatMsg;
import com.obveren.kuaichudaili.domain.event.OrderListMsg;
import com.obveren.kuaichudaili.domain.event.OrderMsg;
import com.obveren.kuaichudaili.domain.event.TixianMsg;
import com.obveren.kuaichudaili.views.activitys.MainActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class YunBaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if ("io.yunba.android.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
            intent.getStringExtra("topic");
            String msg = intent.getStringExtra("message");
            try {
                JSONObject object = new JSONObject(msg);
                // optString returns an empty string for a missing key. A message with no title
                // therefore counts as not SystemPush and takes the event branch.
                String title = object.optString("title");
                String body = object.optString("content");

                if (!title.equals("SystemPush")) {
                    // Reads the stored main tab index, which defaults to 0 if it was never
                    // written.
                    int tabSelect = Remember.getInt("mainactivitytabsselkect",0);
                    // When the stored tab is the Messages tab (MainActivity.TAB_MSG) the chat event and the
                    // red-dot flag are skipped.
                    if (tabSelect != MainActivity.TAB_MSG){
                        EventBus.getDefault().post(new ChatMsg());
                        // Records 1 under this key so the unread marker survives until it is
                        // reset.
                        Remember.putInt("程序开启是否显示小红点",1);
                    }
                    EventBus.getDefault().post(new OrderListMsg());
                    EventBus.getDefault().post(new OrderMsg());
                    EventBus.getDefault().post(new TixianMsg());
                }
                // Every parsed message gets a notification, SystemPush messages included.
                notifi(context, title, body);
            } catch (JSONException e) {
                notifi(context, "系统消息", msg);
            }
        }
    }

    /**
     * Builds a sound-only notification whose ticker and content title are the app name and whose
     * text is msg. Tapping it opens MainActivity with the extra notifi set.
     */
    public void notifi(Context context, String title, String msg) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("notifi","notifi");

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds MainActivity's declared parent activities to the stack, so Back from the opened
        // screen follows that hierarchy instead of leaving the app.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent. Each new one updates its extras, which are the same every time.
        PendingIntent resultPendingIntent = stackBuilder
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setTicker(context.getResources().getString(R.string.app_name));
        b.setAutoCancel(true);
        b.setContentTitle(context.getResources().getString(R.string.app_name));
        b.setContentText(msg);
        b.setDefaults(Notification.DEFAULT_SOUND);
        b.setSmallIcon(R.mipmap.ic_launcher);
        b.setContentIntent(resultPendingIntent);

        Notification normalNoti = b.build();
        // The cast keeps only the low 32 bits of the millisecond clock. Two pushes in the same
        // millisecond get the same id, and the later one replaces the earlier one.
        int notufyId = (int) System.currentTimeMillis();
        manager.notify(notufyId, normalNoti);
    }
}
