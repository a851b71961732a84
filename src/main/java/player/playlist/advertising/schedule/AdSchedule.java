package player.playlist.advertising.schedule;

import org.json.JSONObject;

/**
 * The ad schedule of a playlist item or an ad event, kept as the JSON it came in.
 */
public final class AdSchedule {

    private final JSONObject json;

    public AdSchedule(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }
}
