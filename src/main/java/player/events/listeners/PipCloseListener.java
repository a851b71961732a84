package player.events.listeners;

import player.events.PlayEndEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears PipEventType.CLOSE ("pipClose") from PipEventSource.
 */
public interface PipCloseListener extends PlayerEventListener {

    void onPipClose(PlayEndEvent event);
}
