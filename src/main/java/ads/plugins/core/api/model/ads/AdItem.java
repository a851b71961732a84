package ads.plugins.core.api.model.ads;

/**
 * One ad to request: the URL of its VAST or VMAP document and a title.
 */
public final class AdItem {

    private final String url;
    private final String title;

    public AdItem(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
