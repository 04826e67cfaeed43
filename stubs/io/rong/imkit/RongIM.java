/* Stand-in for RongCloud IM's RongIM (the kit): init, connect without a server, info providers, sending, opening chats. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * User/group info providers with caches, sending through the send listener, starting the conversation screen by its
 * rong:// URI, logout.
 */
public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface LocationProvider {
        /** Asked when the user wants to send a place; the chosen place comes back through the callback. */
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage locationMessage);

            void onFailure(String msg);
        }
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnSendMessageListener {
        /** The message returned is the one sent; null sends nothing. */
        Message onSend(Message message);

        /** @param sentMessageErrorCode null when sent */
        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED
    }

    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static GroupInfoProvider groupInfoProvider;
    private static boolean cacheGroupInfo;
    private static LocationProvider locationProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;
    static RongIMClient.OnReceivePushMessageListener pushMessageListener;

    private final RongIMClientWrapper client = new RongIMClientWrapper();
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    private final Map<String, Group> groupInfoCache = new HashMap<String, Group>();
    private OnSendMessageListener sendMessageListener;

    /** Null until init. */
    public static RongIM getInstance() {
        return instance;
    }

    /** One kit per application (a new application is a new process): its conversations start empty. */
    public static void init(Context context) {
        // No app key is read in this stub. RongCloud's init(Context) takes its app key from the
        // manifest's meta-data. Here only the application context is kept, and a new kit starts
        // whenever that context differs.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new RongIM(context.getApplicationContext());
    }

    private final Context context;

    private RongIM(Context context) {
        this.context = context;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
        cacheGroupInfo = isCacheGroupInfo;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        pushMessageListener = listener;
    }

    /**
     * Connects with the token (init must have run). A token is "<user id>:<secret>"; any other is incorrect. The callback
     * runs on the main thread.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        // The token is split here and never sent anywhere. RongCloud's connect hands the token to
        // its servers to authenticate. In this stub, any token with text before a colon succeeds,
        // and that text becomes the user id: "alice:x" gives "alice".
        final String userId = token != null && token.indexOf(':') > 0 ? token.substring(0, token.indexOf(':')) : null;
        if (userId != null) instance.client.setCurrentUserId(userId);
        RongIMClientWrapper.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (userId == null) callback.onTokenIncorrect();
                else callback.onSuccess(userId);
            }
        });
    }

    public RongIMClientWrapper getRongIMClient() {
        return client;
    }

    /** Disconnects: nothing is sent or received until the next connect. */
    public void logout() {
        client.setCurrentUserId(null);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    /** Replaces the cached info; the kit's views redraw. */
    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
        RongIMClientWrapper.changed();
    }

    public void refreshGroupInfoCache(Group group) {
        synchronized (groupInfoCache) {
            groupInfoCache.put(group.getId(), group);
        }
        RongIMClientWrapper.changed();
    }

    /** From the cache, else from the provider (cached when the provider was set to cache); null when unknown. */
    public UserInfo getUserInfo(String userId) {
        synchronized (userInfoCache) {
            if (userInfoCache.containsKey(userId)) return userInfoCache.get(userId);
        }
        UserInfo info = userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
        if (info != null && cacheUserInfo) {
            synchronized (userInfoCache) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        synchronized (groupInfoCache) {
            if (groupInfoCache.containsKey(groupId)) return groupInfoCache.get(groupId);
        }
        Group group = groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(groupId);
        if (group != null && cacheGroupInfo) {
            synchronized (groupInfoCache) {
                groupInfoCache.put(groupId, group);
            }
        }
        return group;
    }

    /** Opens the conversation screen: a VIEW intent for rong://<package>/conversation/<type>?targetId=&title=. */
    public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends a message from the current user: the send listener's onSend decides what is sent (null: nothing); it is stored
     * in its conversation, then onSent is called (with NOT_CONNECTED, and nothing stored, when not connected).
     */
    public void sendMessage(Conversation.ConversationType conversationType, String targetId, MessageContent content) {
        Message message = new Message(conversationType, targetId, content);
        message.setSenderUserId(client.getCurrentUserId());
        final OnSendMessageListener listener = sendMessageListener;
        final Message sent = listener == null ? message : listener.onSend(message);
        if (sent == null) return;
        final SentMessageErrorCode error = client.getCurrentUserId() == null ? SentMessageErrorCode.NOT_CONNECTED : null;
        // In this stub, sending only stores the message in this process's memory, and no other
        // party receives it. RongCloud's kit delivers the message through its servers.
        if (error == null) client.store(sent, false);
        if (listener != null) {
            RongIMClientWrapper.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSent(sent, error);
                }
            });
        }
    }
}
