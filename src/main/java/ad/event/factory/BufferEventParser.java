/*
 * Turns a buffer-progress event (ordinal 0) into a buffer change event carrying percent, position
 * and duration; other ordinals give null.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.BufferEventType;
import player.events.PlayerEvent;
import player.events.BufferChangeEvent;

import org.json.JSONObject;

public final class BufferEventParser extends EventParser {
    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) {
        BufferEventType event = (BufferEventType) e;

        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            case 0:
                // Absent keys fall back to 0 and 0.0, so a payload of {} yields 0 percent at
                // position 0 of duration 0.
                int bufferPercent = data.optInt("bufferPercent", 0);
                double position = data.optDouble("position", 0.0);
                double duration = data.optDouble("duration", 0.0);
                return new BufferChangeEvent(player, bufferPercent, position, duration);
            default:
                return null;
        }
    }
}
