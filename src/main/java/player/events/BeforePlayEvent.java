package player.events;

import player.AdsManager2;

/**
 * Content is about to play; ads can run first.
 */
public final class BeforePlayEvent extends PlayerEvent {

    public BeforePlayEvent(AdsManager2 player) {
        super(player);
    }
}
