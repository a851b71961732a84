/*
 * Holds a failed ad's tag, message and two separate int codes; AdWarningEvent extends it with the
 * same fields, so code that takes the base type can tell a warning from an error only with
 * instanceof.
 */
package player.events;

import player.AdsManager2;

/**
 * An ad failed.
 */
public class AdErrorEvent extends PlayerEvent {

    private final String tag;
    private final String message;
    private final int adErrorCode;
    private final int code;

    /**
     * adErrorCode comes before code, and both are ints, so passing them in swapped order still
     * compiles.
     */
    public AdErrorEvent(AdsManager2 player, String tag, String message, int adErrorCode, int code) {
        super(player);
        this.tag = tag;
        this.message = message;
        this.adErrorCode = adErrorCode;
        this.code = code;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public int getAdErrorCode() {
        return adErrorCode;
    }

    public int getCode() {
        return code;
    }
}
