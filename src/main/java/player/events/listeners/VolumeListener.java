/*
 * Implementers handle a VolumeEvent in onVolume; MuteListener declares the separate mute callback.
 */
package player.events.listeners;

import player.events.VolumeEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears VolumeEventType.VOLUME ("volume") from VolumeEventSource.
 */
public interface VolumeListener extends PlayerEventListener {

    void onVolume(VolumeEvent event);
}
