// Stand-in for the OM SDK's media events of a session (obfuscated name): a_4 is the session; a()
// tells that the ad stopped before its end ("skipped"), b(volume) the player volume
// ("volumeChange", with the device volume). Both are recorded on the bridge (e.e_2).
package d.a.a.a.a.c.a;

import d.a.a.a.a.c.l_2;

import org.json.JSONObject;

public final class b_2 {
    public final l_2 a_4;

    public b_2(l_2 session) {
        this.a_4 = session;
    }

    public void a() {
        d.a.a.a.a.e.e_2.a().b(null, "skipped", null);
    }

    public void b(float volume) {
        JSONObject data = new JSONObject();
        d.a.a.a.a.h.a.d(data, "mediaPlayerVolume", volume);
        d.a.a.a.a.h.a.d(data, "deviceVolume", d.a.a.a.a.e.f_2.a().b);
        d.a.a.a.a.e.e_2.a().b(null, "volumeChange", data);
    }
}
