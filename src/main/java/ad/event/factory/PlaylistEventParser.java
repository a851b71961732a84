/*
 * Turns playlist events into player events: ordinal 0 maps the whole playlist array, 1 maps one
 * item with its index, and 2 reports playlist completion; other ordinals give null. Item
 * conversion goes through the PlaylistItemParser supplied at construction.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.PlaylistEventType;
import player.parser.json.PlaylistItemParser;
import player.events.PlaylistItemEvent;
import player.events.PlayerEvent;
import player.events.PlaylistCompleteEvent;
import player.events.PlaylistEvent;
import player.playlist.model.PlaylistItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Playlist
 */
public final class PlaylistEventParser extends EventParser {

    private PlaylistItemParser mapper;

    public PlaylistEventParser(final PlaylistItemParser mapper) {
        this.mapper = mapper;
    }

    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) throws JSONException {
        PlaylistEventType event = (PlaylistEventType) e;

        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            case 2:
                return new PlaylistCompleteEvent(player);

            case 1:
                // Strict reads: a missing index or item, or one of the wrong type, throws
                // JSONException.
                int index = data.getInt("index");
                JSONObject json = data.getJSONObject("item");
                PlaylistItem item = mapper.parseItem(json);
                return new PlaylistItemEvent(player, index, item);

            case 0:
                // A missing or non-array playlist key also throws, instead of giving an empty
                // list.
                JSONArray array = data.getJSONArray("playlist");

                List items = mapper.parseItems(array);
                return new PlaylistEvent(player, items);

            default:
                return null;
        }
    }
}
