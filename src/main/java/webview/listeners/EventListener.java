package webview.listeners;

import player.events.PlayerEvent;

/**
 * Receives the events a bridge parsed from the page, with their type.
 */
public interface EventListener {

    void onEvent(Enum type, PlayerEvent event);
}
