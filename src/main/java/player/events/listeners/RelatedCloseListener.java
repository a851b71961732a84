package player.events.listeners;

import player.events.RelatedCloseEvent;

/**
 * Hears ItemAction.CLOSE ("close") from RelatedEventSource.
 */
public interface RelatedCloseListener {

    void onRelatedClose(RelatedCloseEvent event);
}
