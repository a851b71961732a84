/*
 * Implementers handle a SharingOpenEvent in onSharingOpen, and the interface extends
 * PlayerEventListener.
 */
package player.events.listeners;

import player.events.SharingOpenEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SharingEventType.OPEN ("open") from SharingEventSource.
 */
public interface SharingOpenListener extends PlayerEventListener {

    void onSharingOpen(SharingOpenEvent event);
}
