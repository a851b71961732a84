/*
 * A callback contract in which implementers supply onFullscreen, which takes a FullscreenEvent;
 * the type extends PlayerEventListener.
 */
package player.events.listeners;

import player.events.FullscreenEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears FullscreenEventType.FULLSCREEN ("fullscreen") from FullscreenEventSource.
 */
public interface FullscreenListener extends PlayerEventListener {

    void onFullscreen(FullscreenEvent event);
}
