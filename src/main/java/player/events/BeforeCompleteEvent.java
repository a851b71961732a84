package player.events;

import player.AdsManager2;

/**
 * Content is about to complete; ads can run first.
 */
public final class BeforeCompleteEvent extends PlayerEvent {

    public BeforeCompleteEvent(AdsManager2 player) {
        super(player);
    }
}
