package app.player.core.util;

import app.sdk.api.model.data.ads.AdTiming;
import sdk.api.media.core.models.ads.AdClient;

import org.json.JSONObject;

/**
 * Reads the fields every ad event payload shares.
 */
public final class AdJsonHelper {

    private AdJsonHelper() {
    }

    /**
     * Position and duration of the payload, -1 where absent.
     */
    public static AdTiming parseTiming(JSONObject data) {
        return new AdTiming(data.optDouble("position", -1), data.optDouble("duration", -1));
    }

    /**
     * The client named by "client", null when absent or unknown.
     */
    public static AdClient parseClient(JSONObject data) {
        return AdClient.forName(data.optString("client", null));
    }
}
