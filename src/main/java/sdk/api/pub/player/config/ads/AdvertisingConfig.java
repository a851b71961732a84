package sdk.api.pub.player.config.ads;

import sdk.api.media.core.models.ads.AdClient;

/**
 * The advertising part of a player config; each ad client has its own kind.
 */
public abstract class AdvertisingConfig {

    public abstract AdClient getAdClient();
}
