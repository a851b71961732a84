/*
 * Turns fullscreen bridge JSON into a FullscreenEvent for the inherited player; only
 * FullscreenEventType ordinal 0 is handled, and any other ordinal returns null.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.FullscreenEventType;
import player.events.FullscreenEvent;
import player.events.PlayerEvent;

import org.json.JSONObject;

public final class FullscreenEventParser
extends EventParser {
    @Override
    public final PlayerEvent parse(Enum type, JSONObject json) {
        switch (((FullscreenEventType)type).ordinal()) {
            default: {
                return null;
            }
            case 0: 
        }
        // A missing or non-boolean "fullscreen" value counts as false.
        boolean fullscreen = json.optBoolean("fullscreen", false);
        return new FullscreenEvent(this.player, fullscreen);
    }
}
