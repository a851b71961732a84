/*
 * Holds a data source factory and a renderers factory, fixed at construction, for callers to read
 * directly.
 */
package app.player.sources;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import app.download.config.DownloadConfig;

/** Holds the data source and renderers factories. */
public final class PlayerSources {
    public final DataSource.Factory dataSourceFactory;
    public final RenderersFactory renderersFactory;

    public PlayerSources(
            DataSource.Factory dataSourceFactory,
            RenderersFactory renderersFactory,
            DownloadConfig downloadConfig) {
        // Only the two factories are stored; the download config argument is not kept.
        this.dataSourceFactory = dataSourceFactory;
        this.renderersFactory = renderersFactory;
    }
}
