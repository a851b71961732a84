package app.player.javascript;

import app.playback.MediaProvider;

/**
 * Source of active provider changes.
 */
public interface ProviderChangeSource {

    interface ProviderListener {

        /**
         * Called with the provider that is now active.
         * @param updatedProvider The active provider.
         */
        void onProviderChanged(MediaProvider updatedProvider);
    }
}
