package player.events.listeners;

import player.events.BeforePlayEvent;

/**
 * Hears AdEventType.BEFORE_PLAY ("beforePlay") from AdEventSource.
 */
public interface BeforePlayListener {

    void onBeforePlay(BeforePlayEvent event);
}
