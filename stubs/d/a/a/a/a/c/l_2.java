// Stand-in for the OM SDK's ad session (obfuscated name). Keeps the session's state as the project
// reads it: b configuration, d_4 the ad view watched, e publisher, f started, g finished, i
// impression sent, j loaded sent. Starting and finishing are recorded on the bridge (e.e_2) as
// "startSession" (with partner, version, verification script URLs and reference data) and
// "finishSession".
package d.a.a.a.a.c;

import org.json.JSONArray;
import org.json.JSONObject;

public final class l_2 extends c_2 {
    public final d_2 b;
    public final e_2 context;
    public d.a.a.a.a.i.a d_4 = new d.a.a.a.a.i.a(null);
    public final d.a.a.a.a.j.a e = new d.a.a.a.a.j.a();
    public boolean f;
    public boolean g;
    public boolean i;
    public boolean j;

    public l_2(d_2 configuration, e_2 context) {
        this.b = configuration;
        this.context = context;
    }

    @Override
    public void a() {
        if (f || g) {
            return;
        }
        f = true;
        d.a.a.a.a.e.a.a().b.add(this);
        JSONObject data = new JSONObject();
        JSONArray scripts = new JSONArray();
        for (k_2 resource : context.verificationResources) {
            scripts.put(resource.url.toString());
        }
        d.a.a.a.a.h.a.d(data, "partner", context.partner.name);
        d.a.a.a.a.h.a.d(data, "version", context.partner.version);
        d.a.a.a.a.h.a.d(data, "verificationScripts", scripts);
        d.a.a.a.a.h.a.d(data, "customReferenceData", context.customReferenceData);
        d.a.a.a.a.e.e_2.a().c(null, "startSession", data);
    }

    @Override
    public void b() {
        if (g) {
            return;
        }
        g = true;
        d.a.a.a.a.e.a.a().b.remove(this);
        d.a.a.a.a.e.e_2.a().c(null, "finishSession");
    }
}
