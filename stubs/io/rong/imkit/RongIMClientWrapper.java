/* Stand-in for RongCloud IM's RongIMClientWrapper: the IM client, in process, with everything held in memory. */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations, messages, pins, notification statuses and unread counts are held in memory; callbacks and listeners run
 * on the main thread.
 */
public class RongIMClientWrapper {
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private static final List<Runnable> observers = new CopyOnWriteArrayList<Runnable>();

    /** One stored conversation: its state and its messages, oldest first. */
    private static class Entry {
        final Conversation conversation;
        final List<Message> messages = new ArrayList<Message>();

        Entry(Conversation conversation) {
            this.conversation = conversation;
        }
    }

    /**
     * Conversations, messages and notification statuses live only in these maps and are lost with
     * the process. RongCloud's client keeps its conversations and messages in a local database.
     */
    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<String, Conversation.ConversationNotificationStatus>();
    private String currentUserId;

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** The kit's views are told here (on the main thread) whenever conversations or messages change. */
    public static void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public static void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    static void changed() {
        for (final Runnable observer : observers) {
            mainHandler.post(observer);
        }
    }

    private static <T> void deliver(final RongIMClient.ResultCallback<T> callback, final T result) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    synchronized void setCurrentUserId(String userId) {
        currentUserId = userId;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return currentUserId != null ? RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                : RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    private Entry entry(Conversation.ConversationType type, String targetId, boolean create) {
        Entry e = entries.get(key(type, targetId));
        if (e == null && create) {
            e = new Entry(new Conversation(type, targetId));
            entries.put(key(type, targetId), e);
        }
        return e;
    }

    /** A copy: changing it changes nothing stored. */
    private static Conversation snapshot(Entry e) {
        Conversation c = new Conversation(e.conversation.getConversationType(), e.conversation.getTargetId());
        c.setTop(e.conversation.isTop());
        c.setUnreadMessageCount(e.conversation.getUnreadMessageCount());
        c.setLatestMessage(e.conversation.getLatestMessage());
        return c;
    }

    /** Null when there is no such conversation. */
    public synchronized Conversation getConversation(Conversation.ConversationType type, String targetId) {
        Entry e = entry(type, targetId, false);
        return e == null ? null : snapshot(e);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        deliver(callback, getConversation(type, targetId));
    }

    /** The conversations of the given types (all when none given), pinned first, then the latest message first. */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<Conversation>();
        for (Entry e : entries.values()) {
            // The last changed first, so that of two messages sent in the same millisecond the later one leads.
            if (wanted.isEmpty() || wanted.contains(e.conversation.getConversationType())) list.add(0, snapshot(e));
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) return a.isTop() ? -1 : 1;
                long ta = a.getLatestMessage() == null ? 0 : a.getLatestMessage().getSentTime();
                long tb = b.getLatestMessage() == null ? 0 : b.getLatestMessage().getSentTime();
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    public boolean setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        synchronized (this) {
            entry(type, targetId, true).conversation.setTop(top);
        }
        changed();
        return true;
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top, RongIMClient.ResultCallback<Boolean> callback) {
        deliver(callback, setConversationToTop(type, targetId, top));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            status = notificationStatus.get(key(type, targetId));
        }
        deliver(callback, status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            notificationStatus.put(key(type, targetId), status);
        }
        deliver(callback, status);
    }

    /** Deletes the conversation's messages; the conversation itself stays. */
    public void clearMessages(Conversation.ConversationType type, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        if (targetId == null) {
            if (callback != null) mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
                }
            });
            return;
        }
        synchronized (this) {
            Entry e = entry(type, targetId, false);
            if (e != null) {
                e.messages.clear();
                e.conversation.setLatestMessage(null);
                e.conversation.setUnreadMessageCount(0);
            }
        }
        changed();
        deliver(callback, true);
    }

    public boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed;
        synchronized (this) {
            removed = entries.remove(key(type, targetId)) != null;
        }
        changed();
        return removed;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Entry e = entry(type, targetId, false);
        return e == null ? 0 : e.conversation.getUnreadMessageCount();
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (Entry e : entries.values()) total += e.conversation.getUnreadMessageCount();
        return total;
    }

    /** The conversation's messages, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        Entry e = entry(type, targetId, false);
        return e == null ? new ArrayList<Message>() : new ArrayList<Message>(e.messages);
    }

    /** Sets the conversation's unread count to 0 (it is being read). */
    public void markRead(Conversation.ConversationType type, String targetId) {
        synchronized (this) {
            Entry e = entry(type, targetId, false);
            if (e == null || e.conversation.getUnreadMessageCount() == 0) return;
            e.conversation.setUnreadMessageCount(0);
        }
        changed();
    }

    /** Adds a message to its conversation (made when missing); an incoming one counts as unread. */
    void store(Message message, boolean incoming) {
        synchronized (this) {
            Entry e = entry(message.getConversationType(), message.getTargetId(), true);
            entries.put(key(message.getConversationType(), message.getTargetId()), entries.remove(key(message.getConversationType(), message.getTargetId())));
            e.messages.add(message);
            e.conversation.setLatestMessage(message);
            if (incoming) e.conversation.setUnreadMessageCount(e.conversation.getUnreadMessageCount() + 1);
        }
        changed();
    }

    /**
     * Delivers a message from another party (the way messages come in here): it is stored in its conversation as unread,
     * then the receive listener is told; when not connected the push listener is told instead.
     */
    public void receive(final Message message) {
        // In this stub, messages from others arrive only through calls to receive. RongCloud's
        // client gets them from its servers over its connection.
        store(message, true);
        final boolean connected = getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    if (receiveMessageListener != null) receiveMessageListener.onReceived(message, 0);
                } else if (RongIM.pushMessageListener != null) {
                    RongIM.pushMessageListener.onReceivePushMessage(new PushNotificationMessage(message));
                }
            }
        });
    }
}
