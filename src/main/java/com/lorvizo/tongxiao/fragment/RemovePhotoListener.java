package com.lorvizo.tongxiao.fragment;

import android.view.View;

/**
 * Removes the layout child at the index fixed when the tile was added.
 */
class RemovePhotoListener implements View.OnClickListener {


    final int position;
    final PublishActFragment fragment;

    RemovePhotoListener(PublishActFragment publishActFragment, int position) {

        this.fragment = publishActFragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.photoLayout.removeViewAt(position);
    }
}
