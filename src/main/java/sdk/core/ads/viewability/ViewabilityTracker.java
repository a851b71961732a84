package sdk.core.ads.viewability;

import app.core.sdk.ads.state.AdAdapter;
import player.AdsManager2;
import sdk.core.base.ads.state.TimedMetadataListenerStore;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.SeekEventSource;

/**
 * A provider's ad-side hold on its content player (see {@link AdAdapter}), built by the provider
 * factory; it is in the player's listener list, so it is told its player.
 */
public final class ViewabilityTracker extends AdAdapter implements AdsManager2.AdsListener {
    public AdsManager2 player;

    public ViewabilityTracker(AdEventSource adEvents, SeekEventSource timeEvents, ViewabilityConfig config,
                              TimedMetadataListenerStore timedMetadataListeners) {
    }

    @Override
    public void setPlayer(AdsManager2 player) {
        this.player = player;
    }
}
