/*
 * Runs for each incoming IM message: it broadcasts the total unread count and forwards the message
 * to the app's handler for further processing.
 */
package com.lorvizo.tongxiao;

import android.content.Intent;
import android.os.Bundle;

import com.lorvizo.tongxiao.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    final JuShouApp app;

    ReceiveMessageListener(JuShouApp juShouApp) {
        app = juShouApp;
    }

    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {
        int total = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
        Logger.log("receviceMessage------------>:" + message.getObjectName() + "getTotalUnreadCount->:" + total);

        // Receivers of "send_unread_message" read the count from the "rongCloud" int extra.
        Intent intent = new Intent("send_unread_message");
        intent.putExtra("rongCloud", total);
        JuShouApp.instance.sendBroadcast(intent);

        // The IM message travels in a Bundle under "msg", the key SystemMessageHandler reads.
        // Sending it through the handler makes the work run on that handler's own thread.
        Bundle bundle = new Bundle();
        bundle.putParcelable("msg", message);
        android.os.Message msg = new android.os.Message();
        msg.setData(bundle);
        app.handler.sendMessage(msg);
        // Returns false for every message.
        return false;
    }
}
