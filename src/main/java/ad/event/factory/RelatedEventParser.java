/*
 * Builds related-content events from bridge JSON and hands all playlist item parsing to the
 * PlaylistItemParser given at construction. The played-item branch parses a single item, while the
 * opened-list branch parses a whole array. String fields default to empty when absent.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.RelatedEventType;
import player.parser.json.PlaylistItemParser;
import player.events.PlayerEvent;
import player.events.RelatedCloseEvent;
import player.events.RelatedOpenEvent;
import player.events.RelatedPlayEvent;
import player.playlist.model.PlaylistItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds related events: ordinal 0 is the opened list, 1 is closing and 2 is the played
 * item. Other ordinals give null.
 */
public final class RelatedEventParser
extends EventParser {
    /**
     * Set once by the constructor and used for both single-item and list parsing.
     */
    private PlaylistItemParser itemParser;

    public RelatedEventParser(PlaylistItemParser itemParser) {
        this.itemParser = itemParser;
    }

    @Override
    public final PlayerEvent parse(Enum type, JSONObject json) throws JSONException {
        switch (((RelatedEventType)type).ordinal()) {
            default: {
                return null;
            }
            case 2: {
                // "item" is required: getJSONObject throws JSONException when it is missing or not
                // an object.
                JSONObject itemJson = json.getJSONObject("item");
                PlaylistItem item = this.itemParser.parseItem(itemJson);
                // An absent "auto" counts as true, and an absent "position" counts as 0.
                boolean auto = json.optBoolean("auto", true);
                int position = json.optInt("position", 0);
                return new RelatedPlayEvent(this.player, item, auto, position);
            }
            case 1: {
                String method = json.optString("method", "");
                return new RelatedCloseEvent(this.player, method);
            }
            case 0: 
        }
        // Ordinal 0: the opened list; a missing "items" array counts as empty.
        JSONArray emptyItems = new JSONArray();
        // If "items" is present but not an array, getJSONArray throws JSONException.
        JSONArray itemsJson = json.has("items") ? json.getJSONArray("items") : emptyItems;
        List<PlaylistItem> items = this.itemParser.parseItems(itemsJson);
        String method = json.optString("method", "");
        String relatedFile = json.optString("relatedFile", "");
        return new RelatedOpenEvent(this.player, method, relatedFile, items);
    }
}
