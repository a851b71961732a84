/*
 * Base for parsers that map an event enum and JSON payload to a player event tied to the player
 * set here.
 */
package ad.event.factory;

import player.AdsManager2;
import player.events.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventParser {
    protected AdsManager2 player;

    public final void setPlayer(AdsManager2 player) {
        this.player = player;
    }

    public abstract PlayerEvent parse(Enum e, JSONObject data) throws JSONException;
}
