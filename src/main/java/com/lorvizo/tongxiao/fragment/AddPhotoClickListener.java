/*
 * Handles taps on the add-photo tile. While the photo row has fewer than ten children (nine photo
 * tiles plus the add tile itself), it opens the chooser dialog; otherwise it shows a toast about
 * the nine-photo limit.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import com.lorvizo.tongxiao.widgets.ToastUtil;

class AddPhotoClickListener implements View.OnClickListener {
    final PublishCircleFragment fragment;

    AddPhotoClickListener(PublishCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.imageLayout.getChildCount() < 10) {
            fragment.showChooseDialog();
        } else {
            ToastUtil.show(fragment.activity, "最多只能选9张");
        }
    }
}
