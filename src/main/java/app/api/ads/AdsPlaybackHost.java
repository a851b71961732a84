package app.api.ads;

import app.player.core.api.config.PlayerConfig;

/**
 * What a media provider asks of the player API it belongs to (the AdsManager2 it is given): the
 * player's config, and flush, called when the provider holds a play request back while the host
 * Activity is paused.
 */
public interface AdsPlaybackHost {
    PlayerConfig getConfig();

    void flush();
}
