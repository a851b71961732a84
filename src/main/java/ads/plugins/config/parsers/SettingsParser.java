package ads.plugins.config.parsers;

import org.json.JSONObject;

import sdk.player.api.core.settings.AdsSettings;

/**
 * Reads the IMA SDK settings the page sends, e.g. {"language": "fr"}.
 */
public final class SettingsParser {

    public AdsSettings parse(JSONObject json) {
        AdsSettings settings = new AdsSettings();
        settings.setLanguage(json.isNull("language") ? null : json.optString("language"));
        return settings;
    }
}
