/* Stand-in for upgapp's DownloadConfig: what to download (URL) into which directory, the notification's title and icon, and the completion broadcast's action. */
package opt.android.sdks.upgapp;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class DownloadConfig implements Serializable {
    public static final String DEFAULT_COMPLETE_ACTION = "opt.android.sdks.upgapp.ACTION_DOWNLOAD_COMPLETE";
    final String dir;
    final String url;
    int notificationSmallIconResId;
    String notificationTitle;
    String completeAction = DEFAULT_COMPLETE_ACTION;

    public DownloadConfig(String dir, String url) {
        this.dir = dir;
        this.url = url;
    }

    public void setNotificationSmallIconResId(int resId) {
        notificationSmallIconResId = resId;
    }

    public void setNotificationTitle(String title) {
        notificationTitle = title;
    }

    public void setCustomBroadCast(String action) {
        completeAction = action;
    }

    /** The file the download goes into: the URL's last path segment in the directory. */
    File getFile() {
        String name = Uri.parse(url).getLastPathSegment();
        return new File(dir, name != null ? name : "download");
    }
}
