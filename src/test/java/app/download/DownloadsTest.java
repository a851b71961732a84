/*
 * Tests download progress reporting and download notifications against a real ExoPlayer
 * DownloadManager, backed by a cache in a new temporary directory. Instead of running a transfer,
 * download() builds Download snapshots with a chosen state and percentage, and the tests hand them
 * straight to onDownloadChanged. Progress tests advance the main looper's virtual clock and count
 * how often the tracker calls the reporting callback. The notification test reads what was posted
 * under one notification id.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadProgress;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.linmedia.newstouch.wala.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.config.DownloadConfig;
import app.download.config.DownloadOptions;
import app.download.notification.DownloadNotificationManager;
import app.download.tracking.DownloadTracker;
import app.player.sources.PlayerSources;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DownloadManager downloadManager;

    @Before
    public void setUp() throws Exception {
        StandaloneDatabaseProvider database = new StandaloneDatabaseProvider(context);
        File cacheDir = Files.createTempDirectory("downloads").toFile();
        // Runnable::run runs the manager's download tasks on the calling thread. A new temporary
        // directory per setUp keeps cached data from one test out of the next.
        downloadManager = new DownloadManager(context, database,
                new SimpleCache(cacheDir, new NoOpCacheEvictor(), database),
                new DefaultDataSource.Factory(context), Runnable::run);
    }

    /**
     * Only the state and percentDownloaded vary. The other fields are fixed: start and update
     * times 0, content length 1000, stop reason 0. A failure reason is passed only for
     * STATE_FAILED, because Download accepts a failure reason exactly when the state is failed.
     */
    private static Download download(int state, float percent) {
        DownloadRequest request = new DownloadRequest.Builder("item", Uri.parse("http://127.0.0.1/v.mp4")).build();
        DownloadProgress progress = new DownloadProgress();
        progress.percentDownloaded = percent;
        return new Download(request, state, 0, 0, 1000, 0,
                state == Download.STATE_FAILED ? Download.FAILURE_REASON_UNKNOWN : Download.FAILURE_REASON_NONE, progress);
    }

    /**
     * reported::add is the progress callback, so each percentage the tracker reports is appended
     * for the test to compare and count.
     */
    private DownloadTracker tracker(List<Float> reported) {
        DefaultRenderersFactory renderers = new DefaultRenderersFactory(context);
        DefaultDataSource.Factory dataSources = new DefaultDataSource.Factory(context);
        DownloadConfig config = new DownloadConfig();
        return new DownloadTracker(renderers, dataSources, config,
                new PlayerSources(dataSources, renderers, config), downloadManager, reported::add, new DownloadOptions());
    }

    @Test
    public void runningDownloadReportsProgressUntilItCompletes() {
        List<Float> reported = new ArrayList<>();
        DownloadTracker tracker = tracker(reported);

        // 1100 ms of looper time gives three reports of 42, and 600 ms in the next test gives two.
        // Both counts fit one report at once and then one every 500 ms.
        tracker.onDownloadChanged(downloadManager, download(Download.STATE_DOWNLOADING, 42f), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(List.of(42f, 42f, 42f), reported);

        // Another 1100 ms after completion adds nothing, so completion ends the repeated reports.
        tracker.onDownloadChanged(downloadManager, download(Download.STATE_COMPLETED, 100f), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(3, reported.size());
    }

    @Test
    public void aDownloadReportedDownloadingTwiceReportsOnceAndStopsWhenItCompletes() {
        List<Float> reported = new ArrayList<>();
        DownloadTracker tracker = tracker(reported);
        tracker.onDownloadChanged(downloadManager, download(Download.STATE_DOWNLOADING, 42f), null);
        // The second DOWNLOADING update replaces the first instead of adding a second reporter.
        // Only 60 appears, and 600 ms yields two reports, not four.
        tracker.onDownloadChanged(downloadManager, download(Download.STATE_DOWNLOADING, 60f), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of(60f, 60f), reported);

        tracker.onDownloadChanged(downloadManager, download(Download.STATE_COMPLETED, 100f), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(2, reported.size());
    }

    @Test
    public void completedAndFailedDownloadsPostTheirNotification() {
        // Reads posted notifications through the shadow of the system NotificationManager.
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        DownloadManager.Listener listener = new DownloadNotificationManager(context,
                new DownloadNotificationHelper(context, "downloads"), downloadManager);

        // A running download posts nothing under id 1990.
        listener.onDownloadChanged(downloadManager, download(Download.STATE_DOWNLOADING, 10f), null);
        assertNull(shadowOf(notifications).getNotification(1990));

        // Completion and then failure both post under id 1990. Each replaces the previous one, and
        // the small icon tells them apart.
        listener.onDownloadChanged(downloadManager, download(Download.STATE_COMPLETED, 100f), null);
        assertEquals(R.drawable.ic_download_complete,
                shadowOf(notifications).getNotification(1990).getSmallIcon().getResId());

        listener.onDownloadChanged(downloadManager, download(Download.STATE_FAILED, 30f), null);
        assertEquals(R.drawable.ic_download_fail,
                shadowOf(notifications).getNotification(1990).getSmallIcon().getResId());
    }
}
