/*
 * Implementers handle a MuteEvent in onMute, and the interface is a PlayerEventListener subtype.
 */
package player.events.listeners;

import player.events.MuteEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears VolumeEventType.MUTE ("mute") from VolumeEventSource.
 */
public interface MuteListener extends PlayerEventListener {

    void onMute(MuteEvent event);
}
