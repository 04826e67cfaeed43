/*
 * Finishes the activity that owns the given pager adapter whenever a photo is tapped, so a single
 * tap anywhere on the image closes the viewer.
 */
package com.lorvizo.tongxiao.photo;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final PhotoViewerAct.PhotoPagerAdapter pagerAdapter;

    PhotoTapListener(PhotoViewerAct.PhotoPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        pagerAdapter.getActivity().finish();
    }
}
