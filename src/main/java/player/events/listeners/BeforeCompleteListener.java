package player.events.listeners;

import player.events.BeforeCompleteEvent;

/**
 * Hears AdEventType.BEFORE_COMPLETE ("beforeComplete") from AdEventSource.
 */
public interface BeforeCompleteListener {

    void onBeforeComplete(BeforeCompleteEvent event);
}
