package player.events.listeners;

import player.events.VolumeEvent;

/**
 * Hears VolumeAction.VOLUME ("volume") from VolumeEventSource.
 */
public interface VolumeListener {

    void onVolume(VolumeEvent event);
}
