package player.events;

import player.AdsManager2;

/**
 * An event of the player; the parsers build one from each page event.
 */
public abstract class PlayerEvent {

    private final AdsManager2 player;

    protected PlayerEvent(AdsManager2 player) {
        this.player = player;
    }

    public AdsManager2 getPlayer() {
        return player;
    }
}
