/*
 * Immutable event with a single mute flag, fixed at construction.
 */
package player.events;

import player.AdsManager2;

/**
 * The player was muted or unmuted.
 */
public final class MuteEvent extends PlayerEvent {

    private final boolean mute;

    public MuteEvent(AdsManager2 player, boolean mute) {
        super(player);
        this.mute = mute;
    }

    public boolean getMute() {
        return mute;
    }

    /**
     * Alias of getMute, returning the same flag.
     */
    public boolean isMuted() {
        return mute;
    }
}
