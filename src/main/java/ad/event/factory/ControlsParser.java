/*
 * Turns controls events into player events: ordinal 0 reports controls visibility, 1 a display
 * click and 2 control bar visibility; other ordinals give null.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.ControlsEventType;
import player.events.DisplayClickEvent;
import player.events.ControlsEvent;
import player.events.PlayerEvent;
import player.events.ControlBarVisibilityEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ControlsParser extends EventParser {
    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) throws JSONException {
        ControlsEventType event = (ControlsEventType) e;

        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            case 0:
                // Reads the controls key and defaults to false when it is absent.
                boolean visible = data.optBoolean("controls", false);
                return new ControlsEvent(player, visible);

            case 1:
                return new DisplayClickEvent(player);

            case 2:
                // Unlike case 0 this read is strict: a missing or non-boolean visible key throws
                // JSONException to the caller.
                boolean available = data.getBoolean("visible");
                return new ControlBarVisibilityEvent(player, available);

            default:
                return null;
        }
    }
}
