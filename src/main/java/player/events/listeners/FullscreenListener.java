package player.events.listeners;

import player.events.FullscreenEvent;

/**
 * Hears FullscreenAction.FULLSCREEN ("fullscreen") from FullscreenEventSource.
 */
public interface FullscreenListener {

    void onFullscreen(FullscreenEvent event);
}
