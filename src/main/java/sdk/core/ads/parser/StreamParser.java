package sdk.core.ads.parser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.model.data.media.ads.dai.ImaDaiSettings;

/**
 * Reads the DAI stream the page asks for: {"assetKey"} for a live stream or {"contentSourceId",
 * "videoId"} for VOD, with optional "apiKey", "streamFormat" ("hls" or "dash") and
 * "adTagParameters" (an object of strings).
 */
public final class StreamParser {

    public ImaDaiSettings parse(JSONObject json) throws JSONException {
        Map<String, String> parameters = null;
        JSONObject params = json.optJSONObject("adTagParameters");
        if (params != null) {
            parameters = new HashMap<>();
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                parameters.put(key, params.getString(key));
            }
        }
        ImaDaiSettings.StreamFormat format = "dash".equalsIgnoreCase(json.optString("streamFormat"))
                ? ImaDaiSettings.StreamFormat.DASH : ImaDaiSettings.StreamFormat.HLS;
        return new ImaDaiSettings(string(json, "assetKey"), string(json, "contentSourceId"),
                string(json, "videoId"), string(json, "apiKey"), format, parameters);
    }

    /** Writes a stream in the form parse reads; a missing value is left out. */
    public JSONObject toJson(ImaDaiSettings stream) throws JSONException {
        JSONObject json = new JSONObject().putOpt("assetKey", stream.getAssetKey())
                .putOpt("contentSourceId", stream.getContentSourceId()).putOpt("videoId", stream.getVideoId())
                .putOpt("apiKey", stream.getApiKey());
        if (stream.getStreamFormat() != null) {
            json.put("streamFormat", stream.getStreamFormat().name().toLowerCase(Locale.US));
        }
        if (stream.getAdTagParameters() != null) {
            json.put("adTagParameters", new JSONObject(stream.getAdTagParameters()));
        }
        return json;
    }

    private static String string(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
