/*
 * Converts between PlaylistItem and the page's JSON in both directions. parseItem builds an item
 * through PlaylistItem.Builder, hands tracks to MediaTrackJsonParser and captions to
 * CaptionTrackParser, and wraps the ad schedule and analytics objects in their own classes. toJson
 * writes back the keys parseItem reads, plus extra settings. ParserProvider hands out one shared
 * instance, whose helper parsers are created with it and reused on every call.
 */
package player.parser.json;

import json.mapping.MediaTrackJsonParser;
import player.config.AnalyticsConfig;
import player.playlist.advertising.schedule.AdSchedule;
import player.playlist.model.CaptionTrack;
import player.playlist.model.PlaylistItem;
import player.playlist.model.TimeSpan;
import sdk.core.ads.parser.StreamParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads playlist items from the page's JSON and writes them back. The fields take the page's keys
 * this way: "title" in mediaId, "description" in title, "image" in link, "mediaid" in image,
 * "file" in description and "recommendations" (the related feed) in author.
 */
public final class PlaylistItemParser {

    /**
     * trackParser serves both directions, captionParser only reads captions because toJson writes
     * them inline, and streamParser only writes the DAI settings.
     */
    private final MediaTrackJsonParser trackParser = new MediaTrackJsonParser();
    private final CaptionTrackParser captionParser = new CaptionTrackParser();
    private final StreamParser streamParser = new StreamParser();

    /**
     * Parses the whole string as one object; malformed text or a top level that is not an object
     * throws JSONException.
     */
    public PlaylistItem parseJson(String json) throws JSONException {
        return parseItem(new JSONObject(json));
    }

    /** The items of a playlist, each carrying its place in it. */
    public List<PlaylistItem> parseItems(JSONArray array) throws JSONException {
        // Each element is parsed, then rebuilt through the copying Builder to set its index, so
        // the first object gets 0 and the third gets 2; one element that is not an object makes
        // getJSONObject throw, and no list is returned.
        List<PlaylistItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(new PlaylistItem.Builder(parseItem(array.getJSONObject(i))).setIndex(i).build());
        }
        return items;
    }

    public PlaylistItem parseItem(JSONObject json) throws JSONException {
        // Missing text keys become null and a missing duration becomes 0; this key-to-field
        // mapping must match toJson, or values move between fields on a round trip.
        PlaylistItem.Builder builder = new PlaylistItem.Builder()
                .setMediaId(json.optString("title", null))
                .setTitle(json.optString("description", null))
                .setLink(json.optString("image", null))
                .setImage(json.optString("mediaid", null))
                .setDescription(json.optString("file", null))
                .setAuthor(json.optString("recommendations", null))
                .setDuration(json.optDouble("duration", 0))
                .setTracks(trackParser.parseAll(json.optJSONArray("tracks")));
        // Captions are set only when the key holds an array; otherwise the builder keeps its own
        // default.
        JSONArray captions = json.optJSONArray("captions");
        if (captions != null) {
            List<CaptionTrack> list = new ArrayList<>();
            for (int i = 0; i < captions.length(); i++) {
                list.add(captionParser.parseJson(captions.getJSONObject(i)));
            }
            builder.setCaptions(list);
        }
        JSONArray spans = json.optJSONArray("externalMetadata");
        if (spans != null) {
            List<TimeSpan> list = new ArrayList<>();
            for (int i = 0; i < spans.length(); i++) {
                JSONObject span = spans.getJSONObject(i);
                // id and startTime are required, so a span without them throws JSONException;
                // optDouble returns NaN for a missing endTime, so {"id":2,"startTime":5} gives
                // TimeSpan(2, 5.0, NaN), which toJson writes back without an endTime.
                list.add(new TimeSpan(span.getInt("id"), span.getDouble("startTime"), span.optDouble("endTime")));
            }
            builder.setExternalMetadata(list);
        }
        JSONObject adSchedule = json.optJSONObject("adschedule");
        if (adSchedule != null) {
            // AdSchedule keeps the given object itself, so the item and the parsed JSON share it.
            builder.setAdSchedule(new AdSchedule(adSchedule));
        }
        JSONObject analytics = json.optJSONObject("analytics");
        if (analytics != null) {
            builder.setAnalytics(new AnalyticsConfig(analytics));
        }
        return builder.build();
    }

    /**
     * Writes what parseItem reads, and the item's DRM settings ("drm") and DAI stream
     * ("imaDaiSettings", as StreamParser reads it); the ad config is left out (a parcel carries it
     * apart).
     */
    public JSONObject toJson(PlaylistItem item) {
        // Only a JSONException is caught below, so on that failure the caller still gets this
        // object, holding just the keys written before it.
        JSONObject json = new JSONObject();
        try {
            // putOpt writes nothing for a null value, so an unset field leaves its key out and
            // parseItem later reads it back as null.
            json.putOpt("title", item.mediaId);
            json.putOpt("description", item.title);
            json.putOpt("image", item.link);
            json.putOpt("mediaid", item.image);
            json.putOpt("file", item.description);
            json.putOpt("recommendations", item.author);
            json.putOpt("duration", item.duration);
            // Tracks are always written, unlike the optional sections that follow.
            json.put("tracks", trackParser.toJson(item.getTracks()));
            if (item.captions != null) {
                JSONArray captions = new JSONArray();
                for (Object track : item.captions) {
                    // Elements are cast to CaptionTrack, and a ClassCastException is not caught
                    // here, so it leaves this method.
                    CaptionTrack caption = (CaptionTrack) track;
                    JSONObject entry = new JSONObject();
                    entry.putOpt("file", caption.getFile());
                    entry.putOpt("label", caption.getLabel());
                    entry.put("default", caption.isDefault());
                    // Lower-casing lets CaptionTrackParser's upper-casing map the value back, so
                    // MP4 is written as "mp4" and read back as MP4.
                    entry.putOpt("type", caption.getType() != null ? caption.getType().name().toLowerCase(Locale.US) : null);
                    if (caption.getHttpHeaders() != null) {
                        entry.put("httpheaders", new JSONObject(caption.getHttpHeaders()));
                    }
                    captions.put(entry);
                }
                json.put("captions", captions);
            }
            if (item.externalMetadata != null) {
                JSONArray spans = new JSONArray();
                for (Object entry : item.externalMetadata) {
                    TimeSpan span = (TimeSpan) entry;
                    JSONObject spanJson = new JSONObject().put("id", span.getId()).put("startTime", span.getStartTime());
                    // an open-ended span has no end time
                    if (!Double.isNaN(span.getEndTime())) {
                        spanJson.put("endTime", span.getEndTime());
                    }
                    spans.put(spanJson);
                }
                json.put("externalMetadata", spans);
            }
            // Each nested section is written only when set, matching parseItem, which skips absent
            // keys.
            if (item.adSchedule != null) {
                json.put("adschedule", item.adSchedule.toJson());
            }
            if (item.analytics != null) {
                json.put("analytics", item.analytics.toJson());
            }
            // parseItem does not read "drm" or "imaDaiSettings", so these keys survive only in the
            // JSON written here.
            json.putOpt("drm", item.drmConfig);
            if (item.imaDaiSettings != null) {
                json.put("imaDaiSettings", streamParser.toJson(item.imaDaiSettings));
            }
        } catch (JSONException e) {
            // The failure is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    /** Writes a list of items, in order (null gives an empty array). */
    public JSONArray serializeList(List items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (Object item : items) {
                // Elements are cast and written one by one, so the output keeps the list order,
                // and an element that is not a PlaylistItem throws ClassCastException.
                array.put(toJson((PlaylistItem) item));
            }
        }
        return array;
    }
}
