/*
 * Declares onSetupError as its only method, taking a SetupErrorEvent; the interface is a
 * PlayerEventListener subtype.
 */
package player.events.listeners;

import player.events.SetupErrorEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SetupEventType.SETUP_ERROR ("setupError") from SetupEventSource.
 */
public interface SetupErrorListener extends PlayerEventListener {

    void onSetupError(SetupErrorEvent event);
}
