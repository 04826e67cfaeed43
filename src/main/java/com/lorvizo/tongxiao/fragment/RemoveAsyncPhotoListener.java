/*
 * Delete handler for tiles added by the resize task. It reaches the fragment through the task and
 * removes the delete icon's parent, the tile, from the photo row.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

class RemoveAsyncPhotoListener implements View.OnClickListener {
    final PublishCircleFragment.ResizeImageTask task;

    RemoveAsyncPhotoListener(PublishCircleFragment.ResizeImageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.fragment.imageLayout.removeView((View) view.getParent());
    }
}
