package sdk.core.base.web.tracks;

import app.player.events2.ModuleLoader;

/**
 * The page's track-selection settings as cast discovery holds them; nothing is read from them yet.
 */
public final class TrackSelectionSettings {
    public final ModuleLoader page;

    public TrackSelectionSettings(ModuleLoader page) {
        this.page = page;
    }
}
