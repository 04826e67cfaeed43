/* Stand-in for RongCloud IM's RongIMClient: the callback and listener types of the IM client (the client itself is RongIMClientWrapper). */
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {

    public enum ErrorCode {
        PARAMETER_ERROR
    }

    /** Result of an asynchronous call, delivered on the main thread. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token is not "<user id>:<secret>": a new one must be fetched. */
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** @param left messages still waiting to be delivered after this one */
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage);
    }

    /**
     * Here the listener declares no onChanged callback and the status has only two values, unlike
     * RongCloud's, which also has CONNECTING and others.
     */
    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }
}
