/*
 * Declares one method, onRelatedClose, which takes a RelatedCloseEvent; the interface extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.RelatedCloseEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears RelatedEventType.CLOSE ("close") from RelatedEventSource.
 */
public interface RelatedCloseListener extends PlayerEventListener {

    void onRelatedClose(RelatedCloseEvent event);
}
