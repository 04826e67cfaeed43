package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.R;

/**
 * PublishHandler treats the titleEdt id as "show keyboard on the title", not as a click.
 */
class ClearTitleRunnable implements Runnable {
    final ActTypeSelectListener listener;

    ClearTitleRunnable(ActTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.publishFragment.handler.sendEmptyMessage(R.id.titleEdt);
    }
}
