/*
 * Turns player API calls into JavaScript snippets and passes each one to a ModuleLoader with both
 * flags set to true. setCues converts each timeline marker to a JSON object and calls the page's
 * playerInstance.setCues with the resulting array.
 */
package app.player.events2;

import java.util.Iterator;
import java.util.List;

import app.player.sdk.api.media.cues.TimelineMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPlayerApi implements PlaybackCallback {
  private final ModuleLoader evaluator;

  public WebPlayerApi(ModuleLoader evaluator) {
    this.evaluator = evaluator;
  }

  public final void resolvePromise(String uid) {
    evaluator.load("resolvePromise()", true, true);
  }

  public final void setProperty(String name, boolean value) {
    // The name is quoted and the boolean is not. For example, ("mute", true) becomes
    // playerInstance.set('mute', true);.
    evaluator.load(String.format("playerInstance.set('%s', %s);", name, value), true, true);
  }

  public final void setCues(List cues) {
    JSONArray array = new JSONArray();

    Iterator iterator = cues.iterator();
    while (iterator.hasNext()) {
      TimelineMarker cue = (TimelineMarker) iterator.next();
      // A null cue still adds a null element, so the array keeps one element per list entry.
      JSONObject json = null;

      if (cue != null) {
        json = new JSONObject();

        try {
          json.put("begin", cue.getBegin());
          // putOpt leaves out end, text and type when they are null.
          json.putOpt("end", cue.getEnd());
          json.putOpt("text", cue.getText());
          json.putOpt("cueType", cue.getType());
        } catch (JSONException exception) {
          exception.printStackTrace();
        }
      }

      array.put(json);
    }

    String script = "setCues(" + array.toString() + ");";
    evaluator.load(String.format("playerInstance.%s", script), true, true);
  }
}
