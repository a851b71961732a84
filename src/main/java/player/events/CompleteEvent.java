package player.events;

import player.AdsManager2;

/**
 * The item has played to its end.
 */
public final class CompleteEvent extends PlayerEvent {

    public CompleteEvent(AdsManager2 player) {
        super(player);
    }
}
