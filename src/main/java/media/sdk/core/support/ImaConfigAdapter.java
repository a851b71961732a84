package media.sdk.core.support;

import app.player.core.api.config.PlayerConfig;

/**
 * Prepares the config the page and its IMA plugins are set up with when the IMA module is in the
 * app: they get their own copy, so the plugins' entries and the main config read the same values.
 */
public final class ImaConfigAdapter {

    private ImaConfigAdapter() {
    }

    public static PlayerConfig adapt(PlayerConfig config) {
        return new PlayerConfig.Builder(config).build();
    }
}
