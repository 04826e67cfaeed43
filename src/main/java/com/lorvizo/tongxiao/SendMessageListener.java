/*
 * Intercepts outgoing IM messages: each is logged and passed on unchanged, and sending in a
 * private chat may schedule an update of that chat's last-time record.
 */
package com.lorvizo.tongxiao;

import android.os.Handler;

import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.db.IMUser;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

class SendMessageListener implements RongIM.OnSendMessageListener {
    final JuShouApp app;

    SendMessageListener(JuShouApp juShouApp) {
        app = juShouApp;
    }

    @Override
    public Message onSend(Message message) {
        Logger.log("SendMessage:" + message);
        String lastTimeChatId = message.getTargetId();
        Conversation.ConversationType conversationType = message.getConversationType();
        // Only private chats that IMUser.needUpdateLastTime approves are updated. The update is
        // posted to a Handler on the current thread, so it runs after onSend returns; that thread
        // must have a Looper, or new Handler() throws.
        if(conversationType == Conversation.ConversationType.PRIVATE&&IMUser.needUpdateLastTime(lastTimeChatId)){
            new Handler().post(new UpdateLastTimeRunnable(this, lastTimeChatId));
        }
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // The send result code is only logged, and false is returned for every message.
        Logger.log(sentMessageErrorCode);
        return false;
    }
}
