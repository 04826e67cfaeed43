/*
 * Finishes the photo viewer it was given whenever the view it is attached to is clicked.
 */
package com.lorvizo.tongxiao.photo;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PhotoViewerAct activity;

    BackClickListener(PhotoViewerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
