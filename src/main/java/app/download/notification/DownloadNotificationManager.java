/*
 * Shows a system notification when a download completes or fails. The constructor registers the
 * instance as a listener on the download manager, which then calls onDownloadChanged for each
 * state change. Only the completed and failed states build a notification; every other state is
 * ignored.
 */
package app.download.notification;

import android.app.Notification;
import android.content.Context;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.linmedia.newstouch.wala.R;

/** Shows completed and failed download system notifications. */
public final class DownloadNotificationManager implements DownloadManager.Listener {
    public final DownloadNotificationHelper notificationHelper;
    private final Context context;
    private final DownloadManager downloadManager;

    public DownloadNotificationManager(
            Context context,
            DownloadNotificationHelper notificationHelper,
            DownloadManager downloadManager) {
        // The application context is kept rather than the caller's context, so the listener does
        // not hold on to a short-lived context such as an activity.
        this.context = context.getApplicationContext();
        this.notificationHelper = notificationHelper;
        this.downloadManager = downloadManager;
        // Registration happens in the constructor, so changes are reported as soon as the object
        // exists.
        downloadManager.addListener(this);
    }

    @Override
    public final void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        Notification notification;
        // In ExoPlayer's Download states, 3 is completed and 4 is failed.
        switch(download.state) {
            case 3:
                notification = notificationHelper.buildDownloadCompletedNotification(context, R.drawable.ic_download_complete, null, null);
                // Both branches post under the same id, 1990, so a new notification replaces the
                // previous one instead of stacking.
                NotificationUtil.setNotification(context, 1990, notification);
                return;
            case 4:
                notification = notificationHelper.buildDownloadFailedNotification(context, R.drawable.ic_download_fail, null, null);
                NotificationUtil.setNotification(context, 1990, notification);
                return;
            default:
                break;
        }
    }
}
