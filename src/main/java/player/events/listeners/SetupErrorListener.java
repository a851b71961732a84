package player.events.listeners;

import player.events.SetupErrorEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SetupEvent.SETUP_ERROR ("setupError") from SessionTracker.
 */
public interface SetupErrorListener extends PlayerEventListener {

    void onSetupError(SetupErrorEvent event);
}
