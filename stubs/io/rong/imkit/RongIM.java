// Stand-in for RongCloud IM's io.rong.imkit.RongIM (a service not rebuilt here). It runs inside the
// app: connect accepts any non-empty token and names the user the token was issued for (the text
// after the token's last ':', or the whole token); startPrivateChat opens the app's conversation
// screen through its data Uri, where fragment.ConversationFragment shows the chat; messages handed
// to receiveMessage go to the registered listener. The chats started and the messages sent and
// received are kept in memory, each message with its chat, until logout; whoever is listening is
// told when they change.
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

    private Map<String, UserInfo> userInfoCache = new HashMap<>();
    private Map<String, Conversation> conversations = new LinkedHashMap<>();
    private List<Message> messages = new ArrayList<>();
    private List<OnChangeListener> onChangeListeners = new ArrayList<>();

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
     * The stand-in's chat view shows no portraits and takes no taps on messages, so it never calls
     * these.
     */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);
    }

    /**
     * Told, on the calling thread, when a chat or a message is added: the chat list and the chat
     * view follow the chats through it.
     */
    public interface OnChangeListener {
        void onChange();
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
        // The user id comes from the token's text here: "t:u1" gives "u1", and a token with no ':'
        // gives itself, since lastIndexOf returns -1. RongCloud's server names the user instead.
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
     * Not kept: the stand-in's chat view never calls it.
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

    /**
     * Not kept: nothing in the stand-in shows the current user.
     */
    public void setCurrentUserInfo(UserInfo userInfo) {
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
        changed();
    }

    /**
     * Adds the message to its chat, as sent by the current user.
     */
    public void sendMessage(Message message) {
        // The message stays in memory here and no one else receives it, unlike RongCloud, which
        // sends it through its server.
        messages.add(message);
        changed();
    }

    /**
     * For a test or another stand-in: delivers a message from message.getTargetId() to the
     * registered receive listener, as the server would, and keeps it with its chat. A new chat's
     * title is the sender's name (from the cache, or else the user info provider), or else its id.
     */
    public void receiveMessage(Message message) {
        String targetId = message.getTargetId();
        if (!conversations.containsKey(targetId)) {
            UserInfo user = getUserInfo(targetId);
            remember(targetId, user != null ? user.getName() : targetId);
        }
        messages.add(message);
        changed();
        // Called on the calling thread here; RongCloud calls onReceived on a worker thread.
        if (onReceiveMessageListener != null) {
            // left is always 0 here, as each message is delivered alone.
            onReceiveMessageListener.onReceived(message, 0);
        }
    }

    /**
     * The chats of this connection, oldest first.
     */
    public List<Conversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }

    /**
     * The messages sent and received in the chat with targetId, oldest first.
     */
    public List<Message> getMessages(String targetId) {
        List<Message> chat = new ArrayList<>();
        for (Message message : messages) {
            if (message.getTargetId().equals(targetId)) {
                chat.add(message);
            }
        }
        return chat;
    }

    public void addOnChangeListener(OnChangeListener listener) {
        onChangeListeners.add(listener);
    }

    public void removeOnChangeListener(OnChangeListener listener) {
        onChangeListeners.remove(listener);
    }

    /**
     * Ends the connection: forgets the chats and their messages.
     */
    public void logout() {
        conversations.clear();
        messages.clear();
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

    private void changed() {
        for (OnChangeListener listener : onChangeListeners) {
            listener.onChange();
        }
    }

    private void remember(String targetId, String title) {
        Conversation conversation = conversations.get(targetId);
        if (conversation == null) {
            conversations.put(targetId, new Conversation(targetId, title));
        } else {
            conversation.setConversationTitle(title);
        }
    }
}
