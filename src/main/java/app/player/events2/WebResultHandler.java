package app.player.events2;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.web.player.events.CuesListener;
import app.player.sdk.api.media.cues.TimelineMarker;

/**
 * Answers the page gives to the player's questions ("WebResultHandler" in the page). getCues
 * takes the page's cues as JSON ([{"begin", "end", "text", "cueType"}]) and hands them, as
 * TimelineMarkers, to every cues listener on the handler's thread.
 */
public final class WebResultHandler {
    public final List cuesListeners = new ArrayList();
    private final Handler handler;

    public WebResultHandler(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void getCues(String json) {
        List cues = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject cue = array.getJSONObject(i);
                cues.add(new TimelineMarker(cue.optString("begin"), cue.optString("end", null),
                        cue.optString("text"), cue.optString("cueType")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        handler.post(() -> {
            for (Object listener : new ArrayList(cuesListeners)) {
                ((CuesListener) listener).onCues(cues);
            }
        });
    }
}
