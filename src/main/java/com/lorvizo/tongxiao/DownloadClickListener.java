/*
 * When a button in the update dialog is pressed, starts a background download of the new app
 * version and records in Prefs that a download began.
 */
package com.lorvizo.tongxiao;

import android.content.DialogInterface;

import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.entity.UpdateEntity;

import opt.android.util.DirUtils;
import opt.android.sdks.upgapp.DownloadConfig;
import opt.android.sdks.upgapp.FileDownloadService;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final JuShouAct activity;
    final UpdateEntity updateEntity;

    DownloadClickListener(JuShouAct act, UpdateEntity base) {
        activity = act;
        updateEntity = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = updateEntity.url;
        // The file is fetched from the update entity's url into a "lorvizo/download" directory
        // that DirUtils resolves under the activity.
        DownloadConfig config = new DownloadConfig(DirUtils.getDirectory(activity, "lorvizo/download").getAbsolutePath(), url);
        config.setNotificationSmallIconResId(R.mipmap.ic_launcher);
        config.setNotificationTitle("举手新版本下载中...");
        // Completion is announced with this custom broadcast action, so a receiver has to listen
        // for the same string.
        config.setCustomBroadCast("com.qufenqi.android.quzufang.FileDownloadService.ACTION_DOWNLOAD_COMPLETE");
        FileDownloadService.start(activity, config);
        Prefs.onDownloadStart(activity);
    }
}
