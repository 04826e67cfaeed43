/*
 * Runs on the fragment's handler 100 ms after a tab change and passes the checked button id to
 * TabHandler as the what value of an empty message.
 */
package com.lorvizo.tongxiao.circle;

class TabSwitchTask implements Runnable {

    final CommentTabListener listener;
    final int checkedId;

    TabSwitchTask(CommentTabListener listener, int checkedId) {
        this.listener = listener;
        this.checkedId = checkedId;
    }

    @Override
    public void run() {
        listener.fragment.handler.sendEmptyMessage(checkedId);
    }
}
