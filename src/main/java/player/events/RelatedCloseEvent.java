/*
 * Immutable event that keeps the method string it is given and returns it unchanged from
 * getMethod.
 */
package player.events;

import player.AdsManager2;

/**
 * The related overlay closed.
 */
public final class RelatedCloseEvent extends PlayerEvent {

    private final String method;

    public RelatedCloseEvent(AdsManager2 player, String method) {
        super(player);
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
