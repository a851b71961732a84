/*
 * Holds the bridge to the web related plugin and finishes event payloads: toPlayJson adds
 * relatedFile when a file is given, sets onclick to play, and returns the JSON text.
 */
package app.player.core.related;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedJsonHelper {
    public RelatedBridge bridge;
    public RelatedJsonHelper(RelatedBridge bridge) {
        this.bridge = bridge;
    }

    public static String toPlayJson(JSONObject obj, String file) {
        try {
            if (file != null) {
                obj.put("relatedFile", file);
            }
            obj.put("onclick", "play");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

}
