package ad.event.factory;

import app.player.core.bridge.event.type.VolumeAction;
import app.sdk.media.api.events.MuteEvent;
import app.sdk.media.api.events.PlayerEvent;
import app.sdk.media.api.events.VolumeEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class VolumeEventParser
extends EventParser {
    @Override
    public final PlayerEvent parse(Enum type, JSONObject json) throws JSONException {
        // Ordinal 0 is mute and 1 is volume. Other ordinals give null.
        switch (((VolumeAction)type).ordinal()) {
            default: {
                return null;
            }
            case 1: {
                // "volume" is required: getInt throws when it is missing or not numeric, whereas
                // mute defaults to false.
                int volume = json.getInt("volume");
                return new VolumeEvent(this.player, volume);
            }
            case 0: 
        }
        boolean mute = json.optBoolean("mute", false);
        return new MuteEvent(this.player, mute);
    }
}
