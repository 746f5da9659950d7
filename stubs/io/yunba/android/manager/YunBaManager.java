// Stand-in for the YunBa push SDK's io.yunba.android.manager.YunBaManager (a service not rebuilt
// here). It runs inside the app: it remembers the subscribed topics until unsubscribed, and a
// message published to one of them is delivered at once as the MESSAGE_RECEIVED_ACTION broadcast
// to the app's own package, with the topic under MQTT_TOPIC and the message under MQTT_MSG.
package io.yunba.android.manager;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class YunBaManager {
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String MQTT_TOPIC = "topic";
    public static final String MQTT_MSG = "message";
    /**
     * Kept only in memory here; YunBa keeps subscriptions on its server across restarts.
     */
    private static Set<String> topics = new HashSet<>();

    /**
     * Nothing to start: the stand-in needs no push service.
     */
    public static void start(Context context) {
    }

    public static void subscribe(Context context, String topic) {
        topics.add(topic);
    }

    public static void unsubscribe(Context context, String topic) {
        topics.remove(topic);
    }

    /**
     * For a test or another stand-in, as the server would publish. A topic nobody subscribed to
     * delivers nothing.
     */
    public static void publish(Context context, String topic, String message) {
        if (topics.contains(topic)) {
            Intent intent = new Intent(MESSAGE_RECEIVED_ACTION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(MQTT_TOPIC, topic);
            intent.putExtra(MQTT_MSG, message);
            context.sendBroadcast(intent);
        }
    }
}
