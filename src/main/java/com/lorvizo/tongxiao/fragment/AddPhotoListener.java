/*
 * Handles taps on the trailing add tile, opening the photo chooser while there is room and
 * otherwise showing a limit toast.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import com.lorvizo.tongxiao.widgets.ToastUtil;

class AddPhotoListener implements View.OnClickListener {
    final PublishActFragment fragment;

    AddPhotoListener(PublishActFragment publishActFragment) {
        fragment = publishActFragment;
    }

    @Override
    public void onClick(View v) {
        // The layout holds the photo tiles plus the add tile. A count below 10 means at most eight
        // photos, so one more still fits.
        if (fragment.photoLayout.getChildCount() < 10) {
            fragment.showChooseDialog();
        } else {
            ToastUtil.show(fragment.activity, "最多只能选9张");
        }
    }
}
