package player.events.listeners;

import player.events.SharingCloseEvent;

/**
 * Hears PlaybackAction.CLOSE ("close") from SharingEventSource.
 */
public interface SharingCloseListener {

    void onSharingClose(SharingCloseEvent event);
}
