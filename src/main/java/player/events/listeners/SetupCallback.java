package player.events.listeners;

import player.events.SetupCompleteEvent;

/**
 * Hears SetupEvent.SETUP ("setup") from SessionTracker.
 */
public interface SetupCallback {

    void onSetup(SetupCompleteEvent event);
}
