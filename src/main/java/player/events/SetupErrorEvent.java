/*
 * Immutable setup failure report pairing a message string with an integer code, both stored as
 * passed and read through the two getters.
 */
package player.events;

import player.AdsManager2;

/**
 * The player could not be set up.
 */
public final class SetupErrorEvent extends PlayerEvent {

    private final String message;
    private final int code;

    public SetupErrorEvent(AdsManager2 player, String message, int code) {
        super(player);
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
