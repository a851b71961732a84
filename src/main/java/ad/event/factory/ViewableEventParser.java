/*
 * Builds a ViewableEvent for ViewableEventType ordinal 0 and returns null for any other ordinal.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.ViewableEventType;
import player.events.PlayerEvent;
import player.events.ViewableEvent;

import org.json.JSONObject;

public final class ViewableEventParser
extends EventParser {
    @Override
    public final PlayerEvent parse(Enum type, JSONObject json) {
        switch (((ViewableEventType)type).ordinal()) {
            default: {
                return null;
            }
            case 0: 
        }
        boolean viewable = true;
        // Viewability is read as a number: any "viewable" above 0 gives true, while 0, a negative
        // value or a missing key gives false.
        if (json.optInt("viewable", 0) > 0) return new ViewableEvent(this.player, viewable);
        viewable = false;
        return new ViewableEvent(this.player, viewable);
    }
}
