/*
 * Its one method, onRelatedPlay, takes a RelatedPlayEvent, a separate type from the PlayEvent that
 * PlayListener takes.
 */
package player.events.listeners;

import player.events.RelatedPlayEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears RelatedEventType.PLAY ("play") from RelatedEventSource.
 */
public interface RelatedPlayListener extends PlayerEventListener {

    void onRelatedPlay(RelatedPlayEvent event);
}
