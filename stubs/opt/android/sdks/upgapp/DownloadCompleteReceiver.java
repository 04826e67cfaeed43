/* Stand-in for upgapp's DownloadCompleteReceiver: on its completion action, opens the downloaded package for installation when the download succeeded. */
package opt.android.sdks.upgapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public abstract class DownloadCompleteReceiver extends BroadcastReceiver {
    public abstract String getCompleteAction();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (getCompleteAction().equals(intent.getAction()) && intent.getBooleanExtra(FileDownloadService.EXTRA_SUCCESS, false)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(intent.getStringExtra(FileDownloadService.EXTRA_PATH))), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
