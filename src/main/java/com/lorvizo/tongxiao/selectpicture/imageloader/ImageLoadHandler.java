/*
 * Runs on the main thread once the scan posts its message. It fills the grid, builds the folder
 * popup and closes the progress dialog, in that order.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.os.Handler;
import android.os.Message;

/**
 * 扫描完成后显示图片并初始化选择文件夹的popupwindow
 */
class ImageLoadHandler extends Handler {
    final SelectPictureAct activity;

    ImageLoadHandler(SelectPictureAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message's content is never inspected, so any message triggers this work.
        activity.showImages();
        activity.showDirPopup();
        activity.progressDialog.dismiss();
    }
}
