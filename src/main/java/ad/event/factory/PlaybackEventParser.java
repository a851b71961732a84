package ad.event.factory;

import app.player.core.bridge.event.type.PlaybackAction;
import app.sdk.media.api.events.PauseEvent;
import app.sdk.media.api.events.PlayEvent;
import app.sdk.media.api.events.PlayerEvent;
import app.sdk.media.api.events.StopEvent;

import org.json.JSONObject;

public final class PlaybackEventParser
extends EventParser {
    @Override
    public final PlayerEvent parse(Enum type, JSONObject json) {
        // Ordinal 0 is play, 1 is pause and 2 is stop. Only stop reads the payload. Other ordinals
        // give null.
        switch (((PlaybackAction)type).ordinal()) {
            default: {
                return null;
            }
            case 2: {
                // A missing method becomes an empty string.
                String method = json.optString("method", "");
                return new StopEvent(this.player, method);
            }
            case 1: {
                return new PauseEvent(this.player);
            }
            case 0: 
        }
        return new PlayEvent(this.player);
    }
}
