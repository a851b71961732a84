package player.events;

import player.AdsManager2;

/**
 * The player is set up and ready.
 */
public final class ReadyEvent extends PlayerEvent {

    private final double setupTime;

    public ReadyEvent(AdsManager2 player, double setupTime) {
        super(player);
        this.setupTime = setupTime;
    }

    public double getSetupTime() {
        return setupTime;
    }
}
