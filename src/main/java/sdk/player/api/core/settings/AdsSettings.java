package sdk.player.api.core.settings;

/**
 * The IMA SDK settings a page or a config asks for; only the ad UI language so far (null: the
 * device's).
 */
public final class AdsSettings {

    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
