// Stand-in for RongCloud IM's io.rong.imkit.RongIM (a service not rebuilt here). It runs inside the
// app: connect accepts any non-empty token and names the user the token was issued for (the text
// after the token's last ':', or the whole token); startPrivateChat opens the app's conversation
// screen through its data Uri; messages handed to receiveMessage go to the registered listener.
// The chats started and the messages received are kept in memory, as conversations, until logout.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheProvidedUserInfo;
    private static RongIMClient.OnReceiveMessageListener onReceiveMessageListener;

    private UserInfo currentUserInfo;
    private Map<String, UserInfo> userInfoCache = new HashMap<>();
    private Map<String, Conversation> conversations = new LinkedHashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        /**
         * Empty: the stand-in never asks for a location, so nothing is ever sent back.
         */
        interface LocationCallback {
        }
    }

    /**
     * The stand-in has no conversation screen of its own, so it never calls these.
     */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);
    }

    /**
     * Nothing to set up: the stand-in needs no server.
     */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Answers at once, on the calling thread: an empty token is incorrect; any other succeeds with
     * the token's user id.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
            return;
        }
        callback.onSuccess(token.substring(token.lastIndexOf(':') + 1));
    }

    /**
     * The provider is asked for the users the cache does not hold; with isCacheUserInfo its
     * answers are cached.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvidedUserInfo = isCacheUserInfo;
    }

    /**
     * Not kept: the stand-in has no conversation screen that would call it.
     */
    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
    }

    /**
     * Not kept: the stand-in never asks for a location.
     */
    public static void setLocationProvider(LocationProvider provider) {
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        onReceiveMessageListener = listener;
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /**
     * Opens the app's conversation screen with
     * rong://&lt;package&gt;/conversation/private?targetId=..&amp;title=.. and remembers the chat.
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
        remember(targetId, title);
    }

    /**
     * For a test or another stand-in: delivers a message from message.getTargetId() to the
     * registered receive listener, as the server would, and remembers the chat. A new chat's
     * title is the sender's name (from the cache, or else the user info provider), or else its id.
     */
    public void receiveMessage(Message message) {
        String targetId = message.getTargetId();
        if (!conversations.containsKey(targetId)) {
            UserInfo user = getUserInfo(targetId);
            remember(targetId, user != null ? user.getName() : targetId);
        }
        if (onReceiveMessageListener != null) {
            onReceiveMessageListener.onReceived(message, 0);
        }
    }

    /**
     * The chats of this connection, oldest first.
     */
    public List<Conversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * Ends the connection: forgets the user and the chats.
     */
    public void logout() {
        currentUserInfo = null;
        conversations.clear();
    }

    private UserInfo getUserInfo(String userId) {
        UserInfo user = userInfoCache.get(userId);
        if (user == null && userInfoProvider != null) {
            user = userInfoProvider.getUserInfo(userId);
            if (user != null && cacheProvidedUserInfo) {
                refreshUserInfoCache(user);
            }
        }
        return user;
    }

    private void remember(String targetId, String title) {
        Conversation conversation = conversations.get(targetId);
        if (conversation == null) {
            conversations.put(targetId, new Conversation(Conversation.ConversationType.PRIVATE, targetId, title));
        } else {
            conversation.setConversationTitle(title);
        }
    }
}
