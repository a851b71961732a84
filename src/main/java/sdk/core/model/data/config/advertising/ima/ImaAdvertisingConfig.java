package sdk.core.model.data.config.advertising.ima;

import sdk.api.media.core.models.ads.AdClient;
import sdk.api.pub.player.config.ads.AdvertisingConfig;

/**
 * Advertising by the IMA SDK's client-side ads, which the page schedules.
 */
public final class ImaAdvertisingConfig extends AdvertisingConfig {

    @Override
    public AdClient getAdClient() {
        return AdClient.IMA;
    }
}
