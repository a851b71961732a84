package player.config;

import org.json.JSONObject;

/**
 * The analytics settings of a playlist item, kept as the JSON they came in.
 */
public final class AnalyticsConfig {

    private final JSONObject json;

    public AnalyticsConfig(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
