package player.events.listeners;

import player.events.MuteEvent;

/**
 * Hears VolumeAction.MUTE ("mute") from VolumeEventSource.
 */
public interface MuteListener {

    void onMute(MuteEvent event);
}
