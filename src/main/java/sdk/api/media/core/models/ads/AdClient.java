package sdk.api.media.core.models.ads;

/**
 * The ad client that plays an ad, by the name ad events carry in "client".
 */
public enum AdClient {
    VAST("vast"),
    IMA("googima"),
    IMA_DAI("googimadai");

    private final String name;

    AdClient(String name) {
        this.name = name;
    }

    /**
     * The client of the given name, or null for none or an unknown name.
     */
    public static AdClient forName(String name) {
        for (AdClient client : values()) {
            if (client.name.equalsIgnoreCase(name)) {
                return client;
            }
        }
        return null;
    }
}
