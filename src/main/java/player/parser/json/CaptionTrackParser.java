/*
 * Turns one JSON object into a CaptionTrack through CaptionTrack.Builder. A missing file or label
 * becomes null and a missing default becomes false, while a missing type or headers object skips
 * its setter. PlaylistItemParser calls this for each element of an item's "captions" array.
 */
package player.parser.json;

import player.playlist.model.CaptionTrack;
import player.playlist.model.MediaFormat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a caption track from the JSON CaptionTrack writes when parcelled ("file", "label",
 * "default", "type", "httpheaders").
 */
public final class CaptionTrackParser {

    public CaptionTrack parseJson(JSONObject json) throws JSONException {
        CaptionTrack.Builder builder = new CaptionTrack.Builder()
                .setFile(json.optString("file", null))
                .setLabel(json.optString("label", null))
                .setDefault(json.optBoolean("default", false));
        // Upper-casing with Locale.US keeps the enum lookup independent of the device locale, so
        // "mp4" gives MediaFormat.MP4; a name with no matching constant makes valueOf throw
        // IllegalArgumentException.
        String type = json.optString("type", null);
        if (type != null) {
            builder.setType(MediaFormat.valueOf(type.toUpperCase(Locale.US)));
        }
        // Each key of the headers object is copied into a new map.
        JSONObject headers = json.optJSONObject("httpheaders");
        if (headers != null) {
            Map<String, String> httpHeaders = new HashMap<>();
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                httpHeaders.put(key, headers.getString(key));
            }
            builder.setHttpHeaders(httpHeaders);
        }
        return builder.build();
    }
}
