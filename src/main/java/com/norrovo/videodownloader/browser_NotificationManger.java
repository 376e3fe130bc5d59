/*
 * Turns each Fetch download update into a notification keyed by the download id, so each update
 * replaces the previous one for that download. The constructor creates the low-importance channel
 * on Android O and later, before any notification is posted. postDownloadUpdate maps the status to
 * a text and an ongoing flag, then posts with progress out of 100.
 */
package com.norrovo.videodownloader;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.FetchNotificationManager;

import java.io.File;

/**
 * Shows one notification per download id with the file name, a progress bar and the status. A
 * removed download keeps its last notification (the app removes each finished record); a deleted
 * one loses it.
 */
public class browser_NotificationManger implements FetchNotificationManager {

    /**
     * Used both when creating the channel and in every builder; the two must match or
     * notifications on O and later are not shown.
     */
    static final String CHANNEL_ID = "downloads";

    private final Context context;
    private final NotificationManager notificationManager;

    public browser_NotificationManger(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public void postDownloadUpdate(Download download) {
        int progress = download.getProgress();
        // Running states make the notification ongoing, so it cannot be swiped away, and allow an
        // indeterminate bar.
        boolean running = false;
        String text;
        switch (download.getStatus()) {
            case REMOVED:
                return;
            case DELETED:
                notificationManager.cancel(download.getId());
                return;
            case DOWNLOADING:
                running = true;
                text = progress >= 0 ? "Downloading " + progress + "%" : "Downloading";
                break;
            case QUEUED:
            case ADDED:
                running = true;
                text = "Queued";
                break;
            case PAUSED:
                text = "Paused";
                break;
            case COMPLETED:
                text = "Completed";
                break;
            case CANCELLED:
                text = "Cancelled";
                break;
            case FAILED:
                text = "Failed";
                break;
            default:
                text = "";
                break;
        }
        // setOnlyAlertOnce keeps repeated progress updates under the same id from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(new File(download.getFile()).getName())
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(running);
        // Example: DOWNLOADING at -1 gives an indeterminate bar; PAUSED at 40 gives a fixed 40/100
        // bar that can be dismissed; COMPLETED gets no bar.
        if (download.getStatus() != com.tonyodev.fetch2.Status.COMPLETED) {
            builder.setProgress(100, Math.max(progress, 0), running && progress < 0);
        }
        // Using the download id as the notification id is what lets later updates replace it and
        // lets DELETED cancel it.
        notificationManager.notify(download.getId(), builder.build());
    }
}
