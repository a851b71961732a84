package sdk.api.util.json;

import app.sdk.media.api.model.quality.QualityLevel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a quality level under the keys the page's quality events carry (label, bitrate, width,
 * height, index, playlistPosition).
 */
public final class QualityLevelSerializer {

    public JSONObject toJson(QualityLevel level) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("label", level.getLabel());
            json.put("bitrate", level.getBitrate());
            json.put("width", level.getWidth());
            json.put("height", level.getHeight());
            json.put("index", level.selectedIndex());
            json.put("playlistPosition", level.sourceIndex());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
