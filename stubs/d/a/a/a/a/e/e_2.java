// Stand-in for the OM SDK's bridge to its measurement script (obfuscated name). The stand-in runs no
// script: it records every event it is told, in order, in events, as {"event": name, "data": payload}
// (data absent when none), so a test can read back what the session sent.
package d.a.a.a.a.e;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public final List<JSONObject> events = new ArrayList<>();

    private e_2() {
    }

    public static e_2 a() {
        return INSTANCE;
    }

    /** A media event: start, quartiles, complete, pause, resume, volume, interactions. */
    public void b(WebView webView, String event, JSONObject data) {
        record(event, data);
    }

    /** A session event: session start and finish, loaded, impression. */
    public void c(WebView webView, String event, JSONObject... data) {
        record(event, data.length > 0 ? data[0] : null);
    }

    private void record(String event, JSONObject data) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("event", event);
            entry.putOpt("data", data);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        events.add(entry);
    }
}
