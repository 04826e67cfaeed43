/*
 * Specialises the library's download-complete receiver by supplying the fixed broadcast action
 * string it should match.
 */
package com.lorvizo.tongxiao;

import opt.android.sdks.upgapp.DownloadCompleteReceiver;

public class CusDownCompleteReceiver extends DownloadCompleteReceiver {

    @Override
    public String getCompleteAction() {
        return "com.qufenqi.android.quzufang.FileDownloadService.ACTION_DOWNLOAD_COMPLETE";
    }
}
