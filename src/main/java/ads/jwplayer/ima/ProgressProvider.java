/*
 * Supplies IMA with content progress read from whichever media provider is currently active, so
 * the SDK can time ads against the content.
 */
package ads.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import app.playback.AbstractMediaProvider;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.ProviderChangeSource;

public final class ProgressProvider implements ContentProgressProvider {

    private final ProviderChangeSource providerSource;

    public ProgressProvider(final ProviderChangeSource providerSource) {
        this.providerSource = providerSource;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        final AbstractMediaProvider activeProvider = (AbstractMediaProvider) ((ActiveProviderTracker) this.providerSource).getActiveProvider();
        // A null provider or a duration of zero or less reports VIDEO_TIME_NOT_READY; otherwise
        // position and duration pass through in milliseconds.
        if (activeProvider != null && activeProvider.getDurationMs() > 0L) {
            return new VideoProgressUpdate(activeProvider.getPositionMs(), activeProvider.getDurationMs());
        }

        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }
}
