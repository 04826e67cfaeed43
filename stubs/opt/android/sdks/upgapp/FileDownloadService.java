/* Stand-in for upgapp's FileDownloadService. */
package opt.android.sdks.upgapp;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the configured URL into its file on the service's worker thread, showing a notification with the
 * configured title and icon meanwhile, then sends the completion broadcast with the file's path (EXTRA_PATH) and
 * whether it succeeded (EXTRA_SUCCESS).
 */
public class FileDownloadService extends IntentService {
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_SUCCESS = "success";
    private static final String EXTRA_CONFIG = "config";
    private static final String CHANNEL = "download";

    public FileDownloadService() {
        super("FileDownloadService");
    }

    public static void start(Context context, DownloadConfig config) {
        context.startService(new Intent(context, FileDownloadService.class).putExtra(EXTRA_CONFIG, config));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DownloadConfig config = (DownloadConfig) intent.getSerializableExtra(EXTRA_CONFIG);
        File file = config.getFile();
        NotificationManager notifications = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int id = config.url.hashCode();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        notifications.notify(id, builder.setSmallIcon(config.notificationSmallIconResId).setContentTitle(config.notificationTitle).setOngoing(true).build());
        boolean success = download(config.url, file);
        notifications.cancel(id);
        sendBroadcast(new Intent(config.completeAction).setPackage(getPackageName())
                .putExtra(EXTRA_PATH, file.getAbsolutePath()).putExtra(EXTRA_SUCCESS, success));
    }

    private static boolean download(String url, File file) {
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
