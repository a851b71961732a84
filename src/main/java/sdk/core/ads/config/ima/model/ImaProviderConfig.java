package sdk.core.ads.config.ima.model;

import sdk.api.media.core.models.ads.AdClient;
import sdk.api.pub.player.config.ads.AdvertisingConfig;
import sdk.player.api.core.settings.AdsSettings;

/**
 * Advertising by IMA dynamic ad insertion, with the IMA SDK settings to use (null: defaults).
 */
public final class ImaProviderConfig extends AdvertisingConfig {

    public final AdsSettings sdk;

    public ImaProviderConfig(AdsSettings sdk) {
        this.sdk = sdk;
    }

    @Override
    public AdClient getAdClient() {
        return AdClient.IMA_DAI;
    }
}
