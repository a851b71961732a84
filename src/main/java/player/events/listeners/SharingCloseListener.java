/*
 * Declares onSharingClose, taking a SharingCloseEvent, as the one method of this
 * PlayerEventListener subtype.
 */
package player.events.listeners;

import player.events.SharingCloseEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears SharingEventType.CLOSE ("close") from SharingEventSource.
 */
public interface SharingCloseListener extends PlayerEventListener {

    void onSharingClose(SharingCloseEvent event);
}
