/*
 * Immutable event holding the new volume as an int, fixed at construction.
 */
package player.events;

import player.AdsManager2;

/**
 * The volume changed.
 */
public final class VolumeEvent extends PlayerEvent {

    private final int volume;

    public VolumeEvent(AdsManager2 player, int volume) {
        super(player);
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }
}
