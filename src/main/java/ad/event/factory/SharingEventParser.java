/*
 * Maps SharingEventType ordinals to sharing events for the inherited player: 0 opens, 1 closes and
 * 2 is a click carrying the "method" string, which defaults to empty when absent. Other ordinals
 * return null, and only the click branch reads the JSON.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.SharingEventType;
import player.events.SharingCloseEvent;
import player.events.SharingOpenEvent;
import player.events.PlayerEvent;
import player.events.SharingClickEvent;

import org.json.JSONObject;

public final class SharingEventParser
extends EventParser {
    @Override
    public final PlayerEvent parse(Enum type, JSONObject json) {
        switch (((SharingEventType)type).ordinal()) {
            default: {
                return null;
            }
            case 2: {
                String method = json.optString("method", "");
                return new SharingClickEvent(this.player, method);
            }
            case 1: {
                return new SharingCloseEvent(this.player);
            }
            case 0: 
        }
        return new SharingOpenEvent(this.player);
    }
}
