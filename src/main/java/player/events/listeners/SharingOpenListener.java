package player.events.listeners;

import player.events.SharingOpenEvent;

/**
 * Hears PlaybackAction.OPEN ("open") from SharingEventSource.
 */
public interface SharingOpenListener {

    void onSharingOpen(SharingOpenEvent event);
}
