/*
 * Lists the states JsEventSender.sendState emits; toString lowercases with Locale.US, so PAUSED
 * becomes paused.
 */
package app.player.events2;

import java.util.Locale;

public enum PlaybackState {
    PLAYING,
    PAUSED,
    LOADING,
    BUFFERING,
    READY,
    COMPLETE;

    @Override
    public final String toString() {
        return super.toString().toLowerCase(Locale.US);
    }

}
