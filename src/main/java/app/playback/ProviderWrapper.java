package app.playback;

/**
 * Carries the provider to WebTickDataTask, which casts the holder back to this type.
 */
public final class ProviderWrapper implements JsProviderBridge.ProviderHolder {
    public final MediaProvider provider;

    public ProviderWrapper(MediaProvider provider) {
        this.provider = provider;
    }
}
