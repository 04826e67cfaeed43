/*
 * Receives push notification messages from the IM client and returns false for each one without
 * acting on it.
 */
package com.lorvizo.tongxiao;

import io.rong.imlib.RongIMClient;
import io.rong.notification.PushNotificationMessage;

class PushMessageListener implements RongIMClient.OnReceivePushMessageListener {
    final JuShouApp app;

    PushMessageListener(JuShouApp juShouApp) {
        app = juShouApp;
    }

    @Override
    public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
