/*
 * Turns volume bridge JSON into events: ordinal 0 gives a MuteEvent, 1 a VolumeEvent, and any
 * other ordinal gives null.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.VolumeEventType;
import player.events.MuteEvent;
import player.events.PlayerEvent;
import player.events.VolumeEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class VolumeEventParser
extends EventParser {
    @Override
    public final PlayerEvent parse(Enum type, JSONObject json) throws JSONException {
        switch (((VolumeEventType)type).ordinal()) {
            default: {
                return null;
            }
            case 1: {
                // "volume" is required here: getInt throws JSONException when it is absent or not
                // numeric, unlike the mute flag below.
                int volume = json.getInt("volume");
                return new VolumeEvent(this.player, volume);
            }
            case 0: 
        }
        // A missing "mute" key counts as false.
        boolean mute = json.optBoolean("mute", false);
        return new MuteEvent(this.player, mute);
    }
}
