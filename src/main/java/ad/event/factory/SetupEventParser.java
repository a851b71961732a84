/*
 * Turns setup events into player events: ordinal 2 gives a setup error and 1 gives readiness with
 * its setup time; ordinal 0 and any other ordinal give null.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.SetupEventType;
import player.events.PlayerEvent;
import player.events.SetupErrorEvent;
import player.events.ReadyEvent;

import org.json.JSONObject;

public final class SetupEventParser extends EventParser {
    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) {
        SetupEventType event = (SetupEventType) e;

        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            case 2:
                // Absent keys give an empty message and code -1.
                String message = data.optString("message", "");
                int code = data.optInt("code", -1);
                return new SetupErrorEvent(player, message, code);

            case 1:
                // A missing setupTime reads as 0.0.
                double setupTime = data.optDouble("setupTime", 0.0);
                return new ReadyEvent(player, setupTime);

            default:
                return null;
        }
    }
}
