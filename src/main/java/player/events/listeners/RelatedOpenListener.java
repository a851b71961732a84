/*
 * Implementers handle a RelatedOpenEvent in onRelatedOpen, the only method; the interface extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.RelatedOpenEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears RelatedEventType.OPEN ("open") from RelatedEventSource.
 */
public interface RelatedOpenListener extends PlayerEventListener {

    void onRelatedOpen(RelatedOpenEvent event);
}
