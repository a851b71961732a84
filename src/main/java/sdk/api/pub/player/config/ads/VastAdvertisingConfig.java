/*
 * Pairs the fixed VAST ad client with the Open Measurement settings given at construction, which
 * getVastInfo returns as given, null included.
 */
package sdk.api.pub.player.config.ads;

import sdk.api.media.core.models.ads.AdClient;

/**
 * Advertising by VAST ads that the player plays itself.
 */
public final class VastAdvertisingConfig extends AdvertisingConfig {

    private final VastInfo vastInfo;

    public VastAdvertisingConfig(VastInfo vastInfo) {
        this.vastInfo = vastInfo;
    }

    @Override
    public AdClient getAdClient() {
        return AdClient.VAST;
    }

    public VastInfo getVastInfo() {
        return vastInfo;
    }
}
