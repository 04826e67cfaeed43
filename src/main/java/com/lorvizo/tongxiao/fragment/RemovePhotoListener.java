/*
 * Removes a photo tile when its delete icon is tapped. The icon's parent view is the tile.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

class RemovePhotoListener implements View.OnClickListener {


    final int position;
    final PublishActFragment fragment;

    RemovePhotoListener(PublishActFragment publishActFragment, int position) {

        this.fragment = publishActFragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.photoLayout.removeView((View) v.getParent());
    }
}
