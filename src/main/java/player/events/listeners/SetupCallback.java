package player.events.listeners;

import player.events.SetupCompleteEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SetupEvent.SETUP ("setup") from SessionTracker.
 */
public interface SetupCallback extends PlayerEventListener {

    void onSetup(SetupCompleteEvent event);
}
