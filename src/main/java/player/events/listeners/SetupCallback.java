/*
 * Extends PlayerEventListener with one method, onSetup, whose parameter type is
 * SetupCompleteEvent.
 */
package player.events.listeners;

import player.events.SetupCompleteEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SetupEventType.SETUP ("setup") from SetupEventSource.
 */
public interface SetupCallback extends PlayerEventListener {

    void onSetup(SetupCompleteEvent event);
}
