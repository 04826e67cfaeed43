/*
 * Posted by GenderPickListener; it sends payMethodEdt to the fragment's handler so the pay-method
 * picker opens.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.R;

class ShowPayMethodRunnable implements Runnable {
    final GenderPickListener listener;

    ShowPayMethodRunnable(GenderPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.handler.sendEmptyMessage(R.id.payMethodEdt);
    }
}
