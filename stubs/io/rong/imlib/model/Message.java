/* Stand-in for RongCloud IM's Message: a MessageContent in a conversation (type, target), with sender and time; Parcelable. */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private long sentTime;
    private MessageContent content;

    public Message(Conversation.ConversationType conversationType, String targetId, MessageContent content) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.content = content;
        this.sentTime = System.currentTimeMillis();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    /** The name of the content's kind, e.g. "TextMessage". */
    public String getObjectName() {
        // This stub gives the content's simple class name, unlike RongCloud, where it is the
        // content type's registered object name such as RC:TxtMsg.
        return content == null ? null : content.getClass().getSimpleName();
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    @Override
    public String toString() {
        return "Message{" + conversationType + ":" + targetId + ", from " + senderUserId + ", " + getObjectName() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeString(targetId);
        dest.writeString(senderUserId);
        dest.writeLong(sentTime);
        dest.writeParcelable(content, flags);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            String type = in.readString();
            String targetId = in.readString();
            String sender = in.readString();
            long time = in.readLong();
            MessageContent content = in.readParcelable(MessageContent.class.getClassLoader());
            Message message = new Message(type == null ? null : Conversation.ConversationType.valueOf(type), targetId, content);
            message.senderUserId = sender;
            message.sentTime = time;
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
