package sdk.core.ads.viewability;

import app.core.sdk.ads.state.PlaybackLifecycle;
import sdk.core.base.web.events.source.FullscreenHost;
import sdk.core.base.web.events.source.ItemEventSource;
import sdk.core.base.web.events.source.SessionTracker;
import sdk.core.base.web.events.source.ViewabilityEventSource;

/**
 * A provider's content playback as its ad side sees it (see {@link PlaybackLifecycle}), built by
 * the provider factory with the player's viewability, controls, setup and playlist sources.
 */
public final class ViewabilityConfig extends PlaybackLifecycle {

    public ViewabilityConfig(ViewabilityEventSource viewability, ViewabilityEventSource secondaryViewability,
                             FullscreenHost controls, SessionTracker setup, ItemEventSource playlist) {
    }
}
