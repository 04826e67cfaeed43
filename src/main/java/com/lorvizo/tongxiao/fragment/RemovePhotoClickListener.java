package com.lorvizo.tongxiao.fragment;

import android.view.View;

//删除选择的图片
class RemovePhotoClickListener implements View.OnClickListener {
    final PublishActFragment.PhotoLoadTask owner;

    RemovePhotoClickListener(PublishActFragment.PhotoLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Removes the whole photo tile, taken as the direct parent of the clicked delete icon.
        owner.fragment.photoLayout.removeView((View) view.getParent());
    }
}
