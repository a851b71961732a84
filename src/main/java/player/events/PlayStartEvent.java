package player.events;

import player.AdsManager2;

/**
 * Picture-in-picture was entered.
 */
public final class PlayStartEvent extends PlayerEvent {

    public PlayStartEvent(AdsManager2 player) {
        super(player);
    }
}
