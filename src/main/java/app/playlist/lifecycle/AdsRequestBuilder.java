/*
 * Attaches IMA or DAI ad request options to a player config, chosen by the type of its ad source.
 */
package app.playlist.lifecycle;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import app.ads.request.AdsRequestOptions;
import app.ads.request.AdsSettings;
import app.ads.request.DaiRequestOptions;
import app.ads.request.ImaRequestOptions;
import app.ads.source.AdSource;
import app.ads.source.ima.DaiAdSource;
import app.ads.source.ima.ImaAdSource;
import app.player.config.PlayerConfig;

import java.util.Objects;

public final class AdsRequestBuilder {
    /**
     * Configs whose ad source is neither IMA nor DAI come back as the same instance. The other two
     * cases return a new config built from the original with the request options replaced.
     */
    public static PlayerConfig applyImaSettings(PlayerConfig config) {
        AdSource adSource = config.adSource;
        AdsRequestOptions options;
        if(adSource instanceof ImaAdSource) {
            ImaAdSource ima = (ImaAdSource) adSource;
            ImaRequestOptions.Builder req = new ImaRequestOptions.Builder();
            Objects.requireNonNull(ima);
            req.imaSettings = null;
            // createImaSettings returns null, so the ads settings passed to the builder are null,
            // just as imaSettings is cleared on the line before.
            req.setAdsSettings(createImaSettings(null));
            options = new ImaRequestOptions(req);
        } else if(adSource instanceof DaiAdSource) {
            DaiAdSource dai = (DaiAdSource) adSource;
            DaiRequestOptions.Builder req = new DaiRequestOptions.Builder();
            Objects.requireNonNull(dai);
            req.imaSettings = null;
            req.setAdsSettings(createImaSettings(null));
            options = new DaiRequestOptions(req);
        } else return config;
        PlayerConfig cfg = new PlayerConfig.Builder(config).setAdRequestOptions(options).build();
        return cfg;
    }

    /**
     * Ignores its argument and returns null.
     */
    private static AdsSettings createImaSettings(ImaSdkSettings imaSettings) {
        return null;
    }
}
