// Stand-in for the OM SDK's JSON helper (obfuscated name): d puts a value into a JSON object.
package d.a.a.a.a.h;

import org.json.JSONException;
import org.json.JSONObject;

public final class a {
    private a() {
    }

    public static void d(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Cannot put " + key + " = " + value, e);
        }
    }
}
