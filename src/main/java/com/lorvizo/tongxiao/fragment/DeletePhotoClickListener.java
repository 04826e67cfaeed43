/*
 * Removes a photo tile from the publish screen's photo row. The clicked delete icon's parent view
 * is the tile, so the whole tile is dropped.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

class DeletePhotoClickListener implements View.OnClickListener {
    final PublishCircleFragment fragment;
    final int index;

    DeletePhotoClickListener(PublishCircleFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        fragment.imageLayout.removeView((View) view.getParent());
    }
}
