package app.playback;

/**
 * Carries the provider to WebTickDataTask, which casts the callback back to this type.
 */
public final class ProviderWrapper implements JsProviderBridge.ProviderCallback {
    public final MediaProvider provider;

    public ProviderWrapper(MediaProvider provider) {
        this.provider = provider;
    }
}
