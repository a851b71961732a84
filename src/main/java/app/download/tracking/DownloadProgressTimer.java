/*
 * Calls a progress listener with the download's percentage every 500 ms. The timer has no
 * practical end, so it runs until it is cancelled or finds its download or listener cleared, and
 * then it releases both references.
 */
package app.download.tracking;

import android.os.CountDownTimer;

import com.google.android.exoplayer2.offline.Download;

import app.download.progress.ProgressListener;

/** Reports download progress approximately every 500 milliseconds while downloading. */
public final class DownloadProgressTimer extends CountDownTimer {
    private Download download;
    private ProgressListener progressCallback;

    public DownloadProgressTimer(Download download, ProgressListener progressCallback) {
        // A Long.MAX_VALUE duration means onFinish is effectively never reached, so only cancel()
        // stops the ticks.
        super(Long.MAX_VALUE, 500);
        this.download = download;
        this.progressCallback = progressCallback;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // If either reference is null, the timer cancels itself and clears both fields instead of
        // reporting.
        if (download != null && progressCallback != null) {
            progressCallback.onProgress(download.getPercentDownloaded());
        } else {
            cancel();
            this.progressCallback = null;
            this.download = null;
        }
    }

    @Override
    public final void onFinish() {
        this.download = null;
        this.progressCallback = null;
    }
}
