package app.download.tracking;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.common.collect.ImmutableList;

import app.download.config.DownloadConfig;
import app.download.config.DownloadOptions;
import app.events.EventSink;
import app.player.sources.PlayerSources;

/** Observes download state changes and runs a progress timer while a download is in progress. */
public final class DownloadTracker implements DownloadManager.Listener {
    public final RenderersFactory renderersFactory;
    public final DataSource.Factory dataSourceFactory;
    private final DownloadManager downloadManager;
    private final EventSink eventSink;
    private DownloadProgressTimer progressTimer;

    public DownloadTracker(
            RenderersFactory renderersFactory,
            DataSource.Factory dataSourceFactory,
            DownloadConfig downloadConfig,
            PlayerSources playerSources,
            DownloadManager downloadManager,
            EventSink eventSink,
            DownloadOptions downloadOptions) {
        this.renderersFactory = renderersFactory;
        this.dataSourceFactory = dataSourceFactory;
        this.downloadManager = downloadManager;
        this.eventSink = eventSink;
        // Registration happens in the constructor, so every instance receives download changes as
        // soon as it is built.
        downloadManager.addListener(this);
    }

    @Override
    public final void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        // The numbers are the ExoPlayer Download state constants: 0 queued, 1 stopped, 2
        // downloading, 3 completed, 4 failed, 5 removing, 7 restarting.
        switch(download.state) {
            // Queued or stopped cancels any running timer; the timer reference itself is kept.
            case 0:
            case 1:
                if (progressTimer == null) return;
                progressTimer.cancel();
                return;
            case 2:
                // A fresh timer is built and started each time the downloading state is reported.
                // The one running is cancelled first, so one timer reports at a time.
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                progressTimer = new DownloadProgressTimer(download, eventSink);
                progressTimer.start();
                return;
            // Completed, failed, removing and restarting all stop a running timer, if there is one.
            case 3:
            case 4:
            case 5:
            case 7:
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                break;
            default:
                break;
        }
    }

    static {
        ImmutableList.of(Integer.valueOf(2), Integer.valueOf(1));
    }
}
