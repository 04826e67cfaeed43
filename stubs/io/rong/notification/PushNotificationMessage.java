/* Stand-in for RongCloud IM's PushNotificationMessage: a message that arrived while not connected, handed to the push listener. */
package io.rong.notification;

import io.rong.imlib.model.Message;

public class PushNotificationMessage {
    private final Message message;

    public PushNotificationMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
