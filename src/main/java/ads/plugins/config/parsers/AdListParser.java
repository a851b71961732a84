package ads.plugins.config.parsers;

import ads.plugins.core.api.model.ads.AdItem;
import ads.plugins.core.api.model.ads.builders.AdItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the ads the page asks for: a JSON array of ad tag URLs, in the order to try them.
 */
public final class AdListParser {

    public List<AdItem> parseAds(JSONArray json) throws JSONException {
        List<AdItem> ads = new ArrayList<>(json.length());
        for (int i = 0; i < json.length(); i++) {
            ads.add(new AdItemBuilder().setUrl(json.getString(i)).setTitle("").build());
        }
        return ads;
    }
}
