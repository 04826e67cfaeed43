/*
 * Reacts to the result of connecting to the IM service. Success registers the app's message
 * listeners, an invalid token triggers a limited number of token reloads, and other errors are
 * only logged.
 */
package com.lorvizo.tongxiao;

import com.lorvizo.tongxiao.util.Logger;

import io.rong.imlib.RongIMClient;

class ImConnectCallback extends RongIMClient.ConnectCallback {
    final JuShouAct activity;

    ImConnectCallback(JuShouAct act) {
        activity = act;
    }

    @Override
    public void onTokenIncorrect() {
        Logger.log("Connect Token 失效的状态处理，需要重新获取 Token");
        // tokenRetries caps the reloads: with a value of 2, at most two reloads happen and later
        // invalid-token reports are only logged.
        if (activity.tokenRetries > 0) {
            activity.loadRongToken();
            activity.tokenRetries--;
        }
    }

    @Override
    public void onSuccess(String userid) {
        handleConnected(userid);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Logger.log("onError:" + errorCode);
    }

    public void handleConnected(String userid) {
        Logger.log("onSuccess:" + userid);
        JuShouApp.getInstance().initMessageListeners();
    }
}
