/*
 * Turns picture-in-picture events into open (ordinal 0) or close (ordinal 1) events; the payload
 * is never read, and other ordinals give null.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.PipEventType;
import player.events.PipCloseEvent;
import player.events.PipOpenEvent;
import player.events.PlayerEvent;

import org.json.JSONObject;

public final class PipEventParser extends EventParser {
    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) {
        PipEventType event = (PipEventType) e;

        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            // Only the player set on the base parser is passed along.
            case 0:
                return new PipOpenEvent(player);

            case 1:
                return new PipCloseEvent(player);

            default:
                return null;
        }
    }
}
