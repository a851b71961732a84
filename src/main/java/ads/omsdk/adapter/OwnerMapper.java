package ads.omsdk.adapter;

import d.a.a.a.a.c.i_2;
import sdk.api.media.core.models.ads.AdClient;

/**
 * Who sends the measurement events of an ad: the app for the VAST ads it plays itself, the ad
 * SDK's own script for the others.
 */
public final class OwnerMapper {

    public static i_2 map(AdClient client) {
        return client == AdClient.VAST ? i_2.NATIVE : i_2.JAVASCRIPT;
    }
}
