/* Stand-in for RongCloud IM's UIConversation: one row of the conversation list (conversation, title, portrait, last text, unread). */
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class UIConversation {
    private final Conversation conversation;
    private final String title;
    private final Uri portrait;

    /** The title and portrait are the group's for a group, else the target user's (from the kit's caches/providers); the title is else the id. */
    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
        String name = null;
        Uri icon = null;
        if (RongIM.getInstance() != null) {
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = RongIM.getInstance().getGroupInfo(conversation.getTargetId());
                if (group != null) {
                    name = group.getName();
                    icon = group.getPortraitUri();
                }
            } else {
                UserInfo user = RongIM.getInstance().getUserInfo(conversation.getTargetId());
                if (user != null) {
                    name = user.getName();
                    icon = user.getPortraitUri();
                }
            }
        }
        this.title = name != null ? name : conversation.getTargetId();
        this.portrait = icon;
    }

    /** The group's or the user's portrait; null when unknown. */
    public Uri getPortraitUri() {
        return portrait;
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public String getTitle() {
        return title;
    }

    public int getUnreadCount() {
        return conversation.getUnreadMessageCount();
    }

    public String getLastText() {
        return conversation.getLatestMessage() == null ? "" : digest(conversation.getLatestMessage().getContent());
    }

    /** One line for a message body. */
    public static String digest(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof InformationNotificationMessage) return ((InformationNotificationMessage) content).getMessage();
        if (content instanceof LocationMessage) return "[位置] " + ((LocationMessage) content).getPoi();
        return "";
    }
}
