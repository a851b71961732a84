package player.events;

import player.AdsManager2;

/**
 * Picture-in-picture was left.
 */
public final class PlayEndEvent extends PlayerEvent {

    public PlayEndEvent(AdsManager2 player) {
        super(player);
    }
}
