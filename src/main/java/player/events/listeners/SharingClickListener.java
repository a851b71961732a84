/*
 * A single-method PlayerEventListener in which onSharingClick receives the SharingClickEvent that
 * implementers act on.
 */
package player.events.listeners;

import player.events.SharingClickEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SharingEventType.CLICK ("click") from SharingEventSource.
 */
public interface SharingClickListener extends PlayerEventListener {

    void onSharingClick(SharingClickEvent event);
}
