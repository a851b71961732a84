/*
 * Turns audio-track events from the web layer into player events. Ordinal 1 yields a change of
 * current track, ordinal 0 yields the full track list with the selected index, and every other
 * ordinal yields null. Each event carries the player set on the base parser beforehand.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.AudioEventType;
import player.events.PlayerEvent;
import player.events.AudioTrackChangedEvent;
import player.events.AudioTracksEvent;
import player.track.model.Track;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses track list and track change events.
 */
public final class AudioEventParser extends EventParser {

    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) throws JSONException {
        AudioEventType event = (AudioEventType) e;

        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            case 1:
                // A missing currentTrack key gives track 0 here, while the list case below
                // defaults to -1; for example {"currentTrack":2} yields a change to track 2.
                int newTrack = data.optInt("currentTrack", 0);
                return new AudioTrackChangedEvent(player, newTrack);

            case 0:
                List<Track> tracks = null;
                JSONArray tracksArray = data.optJSONArray("tracks");
                // Without a tracks array the list stays null and is passed on as null, not as an
                // empty list.
                if (tracksArray != null) {
                    tracks = new ArrayList<>();
                    for (int i = 0; i < tracksArray.length(); i++) {
                        JSONObject object = tracksArray.getJSONObject(i);
                        Track track = null;
                        if (object != null) {
                            // Missing name, language or groupid keys read as empty strings, and
                            // missing defaulttrack or autoselect flags read as false.
                            String name = object.optString("name");
                            String language = object.optString("language");
                            String groupId = object.optString("groupid");
                            boolean isDefaultTrack = object.optBoolean("defaulttrack", false);
                            boolean isAutoSelected = object.optBoolean("autoselect", false);
                            track = new Track(name, language, groupId, isDefaultTrack, isAutoSelected);
                        }
                        tracks.add(track);
                    }
                }
                int track = data.optInt("currentTrack", -1);
                return new AudioTracksEvent(player, tracks,track);

            default:
                return null;
        }
    }
}
