/*
 * Immutable event carrying the chosen sharing method as a string, returned unchanged by getMethod.
 */
package player.events;

import player.AdsManager2;

/**
 * The viewer picked a sharing method.
 */
public final class SharingClickEvent extends PlayerEvent {

    private final String method;

    public SharingClickEvent(AdsManager2 player, String method) {
        super(player);
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
