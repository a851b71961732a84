/*
 * Turns seek bridge JSON into events by SeekEventType ordinal: 0 gives a seek with position and
 * offset, 1 a completed seek with position, and 2 a time update with position and duration. Other
 * ordinals return null, and every missing or non-numeric number defaults to 0.0.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.SeekEventType;
import player.events.TimeEvent;
import player.events.PlayerEvent;
import player.events.SeekEvent;
import player.events.SeekedEvent;

import org.json.JSONObject;

public final class SeekEventParser
extends EventParser {
    @Override
    public final PlayerEvent parse(Enum type, JSONObject json) {
        switch (((SeekEventType)type).ordinal()) {
            default: {
                return null;
            }
            case 2: {
                double position = json.optDouble("position", 0.0);
                double duration = json.optDouble("duration", 0.0);
                return new TimeEvent(this.player, position, duration);
            }
            case 1: {
                double position = json.optDouble("position", 0.0);
                return new SeekedEvent(this.player, position);
            }
            // Ordinal 0 falls through to the seek event after the switch.
            case 0: 
        }
        double position = json.optDouble("position", 0.0);
        double offset = json.optDouble("offset", 0.0);
        return new SeekEvent(this.player, position, offset);
    }
}
