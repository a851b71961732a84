package app.sdk.core.json;

import player.playlist.advertising.schedule.AdSchedule;

import org.json.JSONObject;

/**
 * Reads the ad schedule an ad event carries.
 */
public final class AdParser {

    public AdSchedule parse(JSONObject json) {
        return new AdSchedule(json);
    }
}
