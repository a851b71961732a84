package app.engine.core.metadata.stores;

import app.playback.MediaProvider;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.ProviderChangeSource;

/**
 * Follows the provider the page plays on: {@link #session} is the active one. It is registered on
 * {@link #eventRegistry} from its construction until the player API is destroyed.
 */
public final class MetadataTracker implements ProviderChangeSource.ProviderListener {
    public MediaProvider session;
    public ActiveProviderTracker eventRegistry;

    public MetadataTracker(ActiveProviderTracker providers) {
        this.eventRegistry = providers;
        this.session = providers.getActiveProvider();
        providers.addListener(this);
    }

    @Override
    public void onProviderChanged(MediaProvider provider) {
        this.session = provider;
    }
}
