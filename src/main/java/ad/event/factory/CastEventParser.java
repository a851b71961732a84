/*
 * Turns a cast-state event (ordinal 0) into a cast event with availability, activity and device
 * name; other ordinals give null.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.CastEventType;
import player.events.CastEvent;
import player.events.PlayerEvent;

import org.json.JSONObject;

public final class CastEventParser extends EventParser {
    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) {
        CastEventType event = (CastEventType) e;

        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            case 0:
                // Absent keys read as not available, not active and an empty device name.
                boolean available = data.optBoolean("available", false);
                boolean active = data.optBoolean("active", false);
                String deviceName = data.optString("deviceName", "");
                return new CastEvent(player, available, active, deviceName);

            default:
                return null;
        }
    }
}
