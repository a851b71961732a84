/*
 * Turns both metadata event ordinals, 0 and 1, into the same metadata event by mapping the
 * payload's metadata object; other ordinals give null.
 */
package ad.event.factory;

import webview.events.MetadataEventType;
import json.mapping.MetadataJsonParser;
import player.events.MetadataEvent;
import player.events.PlayerEvent;
import player.metadata.model.MediaMetadata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses metadata events.
 */
public final class MetadataParser extends EventParser {

    /**
     * One mapper instance is shared by every parser of this class.
     */
    private static final MetadataJsonParser mapper = new MetadataJsonParser();

    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) throws JSONException {
        MetadataEventType event = (MetadataEventType) e;

        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            case 0:
            case 1:
                // Throws JSONException when metadata is missing or is not an object.
                JSONObject json = data.getJSONObject("metadata");
                MediaMetadata meta = mapper.parse(json);
                return new MetadataEvent(player, meta);

            default:
                return null;
        }
    }
}
