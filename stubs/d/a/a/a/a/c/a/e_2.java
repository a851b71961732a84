// Stand-in for the OM SDK's properties of a loaded ad (obfuscated name): the start volume when
// known, autoplay and the owner; a() gives them as the loaded event's JSON.
package d.a.a.a.a.c.a;

import d.a.a.a.a.c.i_2;

import org.json.JSONObject;

public final class e_2 {
    private final boolean hasVolume;
    private final Float volume;
    private final boolean autoPlay;
    private final i_2 owner;

    public e_2(boolean hasVolume, Float volume, boolean autoPlay, i_2 owner) {
        this.hasVolume = hasVolume;
        this.volume = volume;
        this.autoPlay = autoPlay;
        this.owner = owner;
    }

    public JSONObject a() {
        JSONObject json = new JSONObject();
        d.a.a.a.a.h.a.d(json, "hasVolume", hasVolume);
        if (volume != null) {
            d.a.a.a.a.h.a.d(json, "volume", volume);
        }
        d.a.a.a.a.h.a.d(json, "autoPlay", autoPlay);
        d.a.a.a.a.h.a.d(json, "owner", owner);
        return json;
    }
}
