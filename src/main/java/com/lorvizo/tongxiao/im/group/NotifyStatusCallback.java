/*
 * Updates GroupSettingFragment's remind checkbox from a RongIM notification status: it is checked
 * for any status other than DO_NOT_DISTURB, and a null status leaves it unchanged; errors are
 * ignored.
 */
package com.lorvizo.tongxiao.im.group;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class NotifyStatusCallback extends RongIMClient.ResultCallback {
    final GroupSettingFragment fragment;

    NotifyStatusCallback(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw result is cast, so it must be a ConversationNotificationStatus or this throws
        // ClassCastException.
        applyNotify((Conversation.ConversationNotificationStatus) o);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }


    public void applyNotify(Conversation.ConversationNotificationStatus notificationStatus) {
        if (notificationStatus != null)
            fragment.remindCheckBox.setChecked(notificationStatus != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
    }
}
