package player.events.listeners;

import player.events.RelatedOpenEvent;

/**
 * Hears ItemAction.OPEN ("open") from RelatedEventSource.
 */
public interface RelatedOpenListener {

    void onRelatedOpen(RelatedOpenEvent event);
}
