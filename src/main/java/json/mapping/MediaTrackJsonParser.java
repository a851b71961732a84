/*
 * Converts text tracks between MediaTrack objects and JSON objects; the list methods loop over the
 * single-track ones and keep their order. Missing string fields read back as null and a missing
 * default flag as false, and null fields are left out when writing, so a written track parses back
 * to the same values.
 */
package json.mapping;

import player.track.model.MediaTrack;
import player.track.model.TrackKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the text tracks of a playlist item as JSON ("id", "file", "label", "kind",
 * "default").
 */
public final class MediaTrackJsonParser {

    /**
     * A null array gives an empty list; entries that are not objects are skipped.
     */
    public List<MediaTrack> parseAll(JSONArray array) {
        List<MediaTrack> tracks = new ArrayList<>();
        if (array == null) {
            return tracks;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                tracks.add(parse(json));
            }
        }
        return tracks;
    }

    /**
     * An unknown kind is left null.
     */
    public MediaTrack parse(JSONObject json) {
        TrackKind kind = null;
        // The null fallback keeps an absent kind null instead of an empty name that would fail the
        // lookup.
        String kindName = json.optString("kind", null);
        if (kindName != null) {
            try {
                // The name is matched to the enum constant in upper case; Locale.US keeps letters
                // such as i from changing under a device locale.
                kind = TrackKind.valueOf(kindName.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                // An unknown kind name throws here; catching it lets the rest of the track still
                // parse.
                kind = null;
            }
        }
        return new MediaTrack.MediaTrackBuilder()
                .id(json.optString("id", null))
                .file(json.optString("file", null))
                .label(json.optString("label", null))
                .kind(kind)
                .isDefault(json.optBoolean("default", false))
                .build();
    }

    public JSONArray toJson(List<MediaTrack> tracks) {
        JSONArray array = new JSONArray();
        for (MediaTrack track : tracks) {
            array.put(toJson(track));
        }
        return array;
    }

    public JSONObject toJson(MediaTrack track) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", track.getId());
            json.putOpt("file", track.getFile());
            json.putOpt("label", track.getLabel());
            // The lower-case name mirrors the upper-case lookup in parse, so a kind survives a
            // round trip.
            json.putOpt("kind", track.getKind() != null ? track.getKind().name().toLowerCase(Locale.US) : null);
            // The default flag is always written, unlike the optional fields above.
            json.put("default", track.isDefault());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
