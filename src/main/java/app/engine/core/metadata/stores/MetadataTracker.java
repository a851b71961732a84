package app.engine.core.metadata.stores;

import app.playback.MediaProvider;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.ProviderChangeSource;

/**
 * Follows the provider the page plays on: {@link #activeProvider} is the active one. It is registered on
 * {@link #providerTracker} from its construction until the player API is destroyed.
 */
public final class MetadataTracker implements ProviderChangeSource.ProviderListener {
    public MediaProvider activeProvider;
    public ActiveProviderTracker providerTracker;

    public MetadataTracker(ActiveProviderTracker providers) {
        this.providerTracker = providers;
        this.activeProvider = providers.getActiveProvider();
        providers.addListener(this);
    }

    @Override
    public void onProviderChanged(MediaProvider provider) {
        this.activeProvider = provider;
    }
}
