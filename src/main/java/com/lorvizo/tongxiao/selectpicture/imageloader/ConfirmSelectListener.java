package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.content.Intent;
import android.view.View;

class ConfirmSelectListener implements View.OnClickListener {
    final SelectPictureAct activity;

    ConfirmSelectListener(SelectPictureAct activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // A copy of the selection is returned under "stringList" with result code 200, even when
        // nothing is selected: the static list is cleared below.
        intent.putStringArrayListExtra("stringList", new java.util.ArrayList<String>(PicAdapter.mSelectedImage));
        activity.setResult(200, intent);
        activity.finish();

        // Clears the static selection so that the next picker starts empty.
        activity.picAdapter.mSelectedImage.clear();
    }
}
