/*
 * Posted after a location is picked; it sends addBtn to the fragment's handler, which opens the
 * photo chooser.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.R;

class ShowAddPhotoRunnable implements Runnable {
    final PublishActFragment fragment;

    ShowAddPhotoRunnable(PublishActFragment publishActFragment) {
        this.fragment = publishActFragment;
    }

    @Override
    public void run() {
        fragment.handler.sendEmptyMessage(R.id.addBtn);
    }
}
