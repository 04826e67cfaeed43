package com.lorvizo.tongxiao.account;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Closes the preview opened by showSamplePhoto when the photo is tapped.
 */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final RegisterStep2Fragment step;

    PhotoTapListener(RegisterStep2Fragment step) {
        this.step=step;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // step.dialog is the most recently opened preview.
        step.dialog.dismiss();
    }
}
