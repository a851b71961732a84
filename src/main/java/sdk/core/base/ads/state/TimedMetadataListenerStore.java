package sdk.core.base.ads.state;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.player.api.core.events.metadata.TimedMetadataListener;

/**
 * The player's store of the app's timed-metadata listeners (IN_PLAYLIST_TIMED_METADATA), handed to
 * each provider; no provider reports such metadata yet.
 */
public final class TimedMetadataListenerStore {
    /** A listener is kept once. */
    public final Set<TimedMetadataListener> listeners = new CopyOnWriteArraySet<>();
}
