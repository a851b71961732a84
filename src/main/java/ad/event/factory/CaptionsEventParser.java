/*
 * Turns caption events into player events. Ordinal 1 reports a newly selected caption track,
 * ordinal 0 builds the caption track list through the media track mapper, and other ordinals give
 * null. JSON errors in the list case are printed and swallowed, not thrown.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.CaptionsEventType;
import json.mapping.MediaTrackJsonParser;
import player.events.CaptionsChangedEvent;
import player.events.CaptionsListEvent;
import player.events.PlayerEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses media track list and media track change events.
 */
public final class CaptionsEventParser extends EventParser {

    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) {
        CaptionsEventType event = (CaptionsEventType) e;
        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            case 1:
                // A missing track key means track 0 here but -1 in the list case.
                int newTrack = data.optInt("track", 0);
                return new CaptionsChangedEvent(player, newTrack);

            case 0:
                MediaTrackJsonParser mapper = new MediaTrackJsonParser();
                // The payload is serialised and parsed again. If the object parse fails, the same
                // text is tried as an array, and if both fail, tracksArray stays null when it is
                // handed to the mapper.
                String json = data.toString();
                JSONObject jsonObject = null;
                JSONArray tracksArray = null;
                try {
                    jsonObject = new JSONObject(json);
                    tracksArray = jsonObject.optJSONArray("tracks");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (jsonObject == null) try {
                    // not an object: try reading it as a bare array
                    JSONArray arr = new JSONArray(json);
                    tracksArray = arr;
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                List tracks = mapper.parseAll(tracksArray);
                int track = data.optInt("track", -1);
                return new CaptionsListEvent(player, tracks, track);

            default:
                return null;
        }
    }
}
