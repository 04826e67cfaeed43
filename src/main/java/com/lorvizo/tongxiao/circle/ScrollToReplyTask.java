/*
 * Moves the list to the row saved in replyPosition, which counts the header row.
 */
package com.lorvizo.tongxiao.circle;

class ScrollToReplyTask implements Runnable {

    final SoftKeyboardListener listener;

    ScrollToReplyTask(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.listView.setSelection(listener.fragment.replyPosition);
    }
}
