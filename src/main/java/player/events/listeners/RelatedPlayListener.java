package player.events.listeners;

import player.events.RelatedPlayEvent;

/**
 * Hears ItemAction.PLAY ("play") from RelatedEventSource.
 */
public interface RelatedPlayListener {

    void onRelatedPlay(RelatedPlayEvent event);
}
