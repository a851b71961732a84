/*
 * Maps quality messages from the bridge JSON to player events, choosing the event by the enum
 * ordinal and tying each one to the inherited player field. Most fields are read with org.json opt
 * lookups, so absent keys fall back to defaults instead of failing. The quality-switch branch and
 * the level-list branch both turn level JSON into QualityLevel objects through
 * QualityLevel.Builder, using the same keys and the same -1 defaults.
 */
package ad.event.factory;

import webview.events.QualityEventType;
import player.events.LevelsChangedEvent;
import player.events.PlayerEvent;
import player.events.VisualQualityEvent;
import player.events.QualityLevelsEvent;
import app.sdk.media.api.model.quality.QualityLevel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds player events from bridge JSON by QualityEventType ordinal: 0 gives the level list, 1 the
 * current quality, 2 a quality switch. Other ordinals give null.
 */
public final class QualityEventParser
extends EventParser {
    @Override
    public final PlayerEvent parse(Enum type, JSONObject json) throws JSONException {
        QualityEventType eventType = (QualityEventType)type;
        // The cases depend on the declaration order of QualityEventType, so reordering its constants
        // changes which event is built.
        switch (eventType.ordinal()) {
            default: {
                return null;
            }
            case 2: {
                String modeName = json.optString("mode");
                // Only "manual", in any letter case, gives MANUAL; any other text, or a missing
                // "mode" key, gives AUTO.
                VisualQualityEvent.Mode mode = modeName.equalsIgnoreCase("manual") ? VisualQualityEvent.Mode.MANUAL : VisualQualityEvent.Mode.AUTO;
                String reasonName = json.optString("reason");
                // Compared case-insensitively: "initial choice" gives INITIAL, "api" gives API and
                // "auto" gives AUTO, so for example "API" maps to API; any other text or a missing
                // key gives UNKNOWN.
                VisualQualityEvent.Reason reason = reasonName.equalsIgnoreCase("initial choice") ? VisualQualityEvent.Reason.INITIAL : (reasonName.equalsIgnoreCase("api") ? VisualQualityEvent.Reason.API : (reasonName.equalsIgnoreCase("auto") ? VisualQualityEvent.Reason.AUTO : VisualQualityEvent.Reason.UNKNOWN));
                // Without a "level" object the event carries a null level.
                JSONObject levelJson = json.optJSONObject("level");
                QualityLevel level = null;
                if (levelJson != null) {
                    String label = levelJson.optString("label");
                    // Each numeric level field that is absent or not a number becomes -1, so a
                    // level JSON with only a label yields bitrate, width, height, index and
                    // playlistPosition all equal to -1.
                    int bitrate = levelJson.optInt("bitrate", -1);
                    int width = levelJson.optInt("width", -1);
                    int height = levelJson.optInt("height", -1);
                    int levelIndex = levelJson.optInt("index", -1);
                    int playlistPosition = levelJson.optInt("playlistPosition", -1);
                    QualityLevel.Builder builder = new QualityLevel.Builder();
                    builder.bitrate(bitrate);
                    builder.height(height);
                    builder.width(width);
                    builder.index(levelIndex);
                    builder.playlistPosition(playlistPosition);
                    builder.label(label);
                    level = builder.build();
                }
                return new VisualQualityEvent(this.player, mode, reason, level);
            }
            case 1: {
                // Here a missing "currentQuality" defaults to 0, whereas the level-list branch
                // below defaults it to -1.
                int currentQuality = json.optInt("currentQuality", 0);
                return new LevelsChangedEvent(this.player, currentQuality);
            }
            case 0: 
        }
        // Ordinal 0: the list of available quality levels.
        int currentQuality = json.optInt("currentQuality", -1);
        // When "levels" is absent or not an array, the event gets a null list rather than an empty
        // one.
        JSONArray levels = json.optJSONArray("levels");
        ArrayList<QualityLevel> levelList = null;
        if (levels != null) {
            levelList = new ArrayList<>();
            int i = 0;
            while (i < levels.length()) {
                // getJSONObject throws JSONException if an element is not an object, and that
                // exception propagates out of parse.
                JSONObject levelJson = levels.getJSONObject(i);
                QualityLevel level;
                if (levelJson == null) {
                    level = null;
                } else {
                    String label = levelJson.optString("label");
                    int bitrate = levelJson.optInt("bitrate", -1);
                    int width = levelJson.optInt("width", -1);
                    int height = levelJson.optInt("height", -1);
                    int levelIndex = levelJson.optInt("index", -1);
                    int playlistPosition = levelJson.optInt("playlistPosition", -1);
                    QualityLevel.Builder builder = new QualityLevel.Builder();
                    builder.bitrate(bitrate);
                    builder.height(height);
                    builder.width(width);
                    builder.index(levelIndex);
                    builder.playlistPosition(playlistPosition);
                    builder.label(label);
                    level = builder.build();
                }
                // Levels are appended in array order, so list position i matches element i of the
                // JSON array.
                levelList.add(level);
                ++i;
            }
        }
        return new QualityLevelsEvent(this.player, levelList, currentQuality);
    }
}
