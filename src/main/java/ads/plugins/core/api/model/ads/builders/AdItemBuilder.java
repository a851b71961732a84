/*
 * Collects an ad's URL and title through chained setters, then build passes both to a new AdItem;
 * a value never set stays null.
 */
package ads.plugins.core.api.model.ads.builders;

import ads.plugins.core.api.model.ads.AdItem;

public final class AdItemBuilder {

    private String url;
    private String title;

    public AdItemBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public AdItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AdItem build() {
        return new AdItem(url, title);
    }
}
