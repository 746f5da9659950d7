/*
 * Answers the IM's portrait and message tap callbacks by declining both.
 */
package com.obveren.kuaichudaili.utils;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Leaves taps in the chat screen to the IM's own handling.
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Returning false marks the tap as not handled here, so the IM library goes on with its
        // own default action.
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // The same for message taps: false leaves the default behaviour in place.
        return false;
    }
}
