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
        // Removes the child at the index recorded when this photo was added.
        fragment.imageLayout.removeViewAt(index);
    }
}
