/*
 * Runnable that reaches the publish fragment through an ActTypeSelectListener. It posts an empty
 * message to that fragment's handler, so the work runs on the handler's thread.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.R;

/**
 * PublishHandler treats the titleEdt id as "show keyboard on the title", not as a click.
 */
class ShowTitleKeyboardRunnable implements Runnable {
    final ActTypeSelectListener listener;

    ShowTitleKeyboardRunnable(ActTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.publishFragment.handler.sendEmptyMessage(R.id.titleEdt);
    }
}
