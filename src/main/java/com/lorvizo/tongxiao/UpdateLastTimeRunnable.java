/*
 * Deferred task posted by SendMessageListener that has the app update the chat date for one target
 * id.
 */
package com.lorvizo.tongxiao;

class UpdateLastTimeRunnable implements Runnable {
    final SendMessageListener listener;
    final String targetId;

    UpdateLastTimeRunnable(SendMessageListener sendMessageListener, String target) {
        listener = sendMessageListener;
        targetId = target;
    }

    @Override
    public void run() {
        listener.app.updateChatDate(targetId, "");
    }
}
