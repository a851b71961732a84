package app.sdk.core.json;

import org.json.JSONObject;

import player.playlist.advertising.schedule.AdSchedule;

/**
 * Reads the ad schedule an ad event carries.
 */
public final class AdParser {

    public AdSchedule parse(JSONObject json) {
        return new AdSchedule(json);
    }
}
