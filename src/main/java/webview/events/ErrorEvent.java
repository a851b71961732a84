package webview.events;

import player.AdsManager2;
import player.events.PlayerEvent;

/**
 * An error as the page reports it; errorId names an exception the native player stored, -1 for
 * none. The error bridge turns it into a PlaybackErrorEvent.
 */
public final class ErrorEvent extends PlayerEvent {

    public final int errorId;
    private final String message;
    private final Exception cause;
    private final int code;

    public ErrorEvent(AdsManager2 player, String message, Exception cause, int errorId, int code) {
        super(player);
        this.message = message;
        this.cause = cause;
        this.errorId = errorId;
        this.code = code;
    }

    public String message() {
        return message;
    }

    public Exception cause() {
        return cause;
    }

    public int code() {
        return code;
    }
}
