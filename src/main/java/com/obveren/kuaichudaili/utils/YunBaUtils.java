package com.obveren.kuaichudaili.utils;

import android.content.Context;

import io.yunba.android.manager.YunBaManager;

/**
 * Push topics: the agent's own topic brings order, income and chat notices (see YunBaReceiver).
 */
public class YunBaUtils {
    /**
     * topic is passed through unchanged, so the same string must be used later to unsubscribe.
     */
    public static void subscribeUserIdTopic(Context context, String topic) {
        YunBaManager.subscribe(context, topic);
    }

    public static void unsubscribeUserIdTopic(Context context, String topic) {
        YunBaManager.unsubscribe(context, topic);
    }
}
