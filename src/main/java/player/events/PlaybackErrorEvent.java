package player.events;

import player.AdsManager2;

/**
 * A playback error; the exception is kept when the native player raised it.
 */
public final class PlaybackErrorEvent extends PlayerEvent {

    private final String message;
    private final Exception exception;
    private final int code;

    public PlaybackErrorEvent(AdsManager2 player, String message, Exception exception, int code) {
        super(player);
        this.message = message;
        this.exception = exception;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String message() {
        return message;
    }

    public Exception getException() {
        return exception;
    }

    public int getCode() {
        return code;
    }

    public int code() {
        return code;
    }

    /** An error event ends playback; the page reports what it recovers from as a warning (WarningEvent). */
    public boolean isFatal() {
        return true;
    }
}
