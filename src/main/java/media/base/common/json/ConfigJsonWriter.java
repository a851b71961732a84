package media.base.common.json;

import org.json.JSONException;
import org.json.JSONObject;

import app.player.core.api.config.PlayerConfig;
import player.parser.ParserProvider;

/**
 * Writes a player config as the JSON the page's player is set up with: the playlist (items as
 * {@link player.parser.json.PlaylistItemParser} writes them), the item to start with, and the mute,
 * autostart, controls and stretching settings.
 */
public final class ConfigJsonWriter {

    public JSONObject toJson(PlayerConfig config) {
        JSONObject json = new JSONObject();
        try {
            if (config.playlist != null) {
                json.put("playlist", ParserProvider.playlistItemParser().serializeList(config.playlist));
            }
            if (config.startIndex != null) {
                json.put("playlistIndex", config.startIndex.intValue());
            }
            json.put("mute", config.isMuted());
            json.put("autostart", config.isAutoPlay());
            json.put("controls", config.isControlBarVisible());
            if (config.castConfig != null) {
                json.put("cast", config.castConfig);
            }
            if (config.stretching != null) {
                json.put("stretching", config.stretching);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
