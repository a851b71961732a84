/*
 * A PlayerEventListener subtype with a single method, onViewable, whose parameter is a
 * ViewableEvent.
 */
package player.events.listeners;

import player.events.ViewableEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears ViewableEventType.VIEWABLE ("viewable") from ViewabilityEventSource.
 */
public interface ViewableListener extends PlayerEventListener {

    void onViewable(ViewableEvent event);
}
