package ads.jwplayer.ima;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import app.playback.AbstractMediaProvider;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.ProviderChangeSource;

public final class ProgressProvider implements ContentProgressProvider {

    private final ProviderChangeSource player;

    public ProgressProvider(final ProviderChangeSource player) {
        this.player = player;
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        final AbstractMediaProvider activeProvider = (AbstractMediaProvider) ((ActiveProviderTracker) this.player).getActiveProvider();
        if (activeProvider != null && activeProvider.getDurationMs() > 0L) {
            return new VideoProgressUpdate(activeProvider.getPositionMs(), activeProvider.getDurationMs());
        }

        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }
}
