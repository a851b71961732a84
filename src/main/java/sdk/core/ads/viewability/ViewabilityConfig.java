package sdk.core.ads.viewability;

import app.core.sdk.ads.state.PlaybackLifecycle;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.ViewabilityEventSource;

/**
 * A provider's content playback as its ad side sees it (see {@link PlaybackLifecycle}), built by
 * the provider factory with the player's viewability, controls, setup and playlist sources.
 */
public final class ViewabilityConfig extends PlaybackLifecycle {

    public ViewabilityConfig(ViewabilityEventSource viewability, ViewabilityEventSource secondaryViewability,
                             ControlsEventSource controls, SetupEventSource setup, PlaylistEventSource playlist) {
    }
}
