package player.events;

import player.AdsManager2;

/**
 * A problem that did not stop playback.
 */
public final class WarningEvent extends PlayerEvent {

    private final String message;
    private final int code;

    /**
     * A warning without a code; its code reads -1.
     */
    public WarningEvent(AdsManager2 player, String message) {
        this(player, message, -1);
    }

    public WarningEvent(AdsManager2 player, String message, int code) {
        super(player);
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String message() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public int code() {
        return code;
    }
}
