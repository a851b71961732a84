package player.events.listeners;

import player.events.ViewableEvent;

/**
 * Hears ViewableAction.VIEWABLE ("viewable") from ViewabilityEventSource.
 */
public interface ViewableListener {

    void onViewable(ViewableEvent event);
}
