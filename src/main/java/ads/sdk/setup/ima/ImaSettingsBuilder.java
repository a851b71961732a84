package ads.sdk.setup.ima;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import sdk.player.api.core.settings.AdsSettings;

/**
 * Turns the SDK's IMA settings into the IMA SDK's own; none gives none.
 */
public final class ImaSettingsBuilder {

    public static ImaSdkSettings build(ImaSdkFactory factory, AdsSettings settings) {
        if (settings == null) {
            return null;
        }
        ImaSdkSettings sdkSettings = factory.createImaSdkSettings();
        sdkSettings.setLanguage(settings.getLanguage());
        return sdkSettings;
    }
}
