package player.events.listeners;

import player.events.SharingClickEvent;

/**
 * Hears PlaybackAction.CLICK ("click") from SharingEventSource.
 */
public interface SharingClickListener {

    void onSharingClick(SharingClickEvent event);
}
