package player.events.listeners;

import player.events.SetupErrorEvent;

/**
 * Hears SetupEvent.SETUP_ERROR ("setupError") from SessionTracker.
 */
public interface SetupErrorListener {

    void onSetupError(SetupErrorEvent event);
}
