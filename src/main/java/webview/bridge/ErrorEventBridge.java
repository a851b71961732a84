/*
 * Bridges playback error and warning events between the page and native listeners. Events from
 * JavaScript and the native error and warning calls all go through routeEvent, which rebuilds them
 * with a null first argument before the base dispatch. A JS error can name an exception stored
 * earlier in the counter registry by id, and that exception is then attached to the report.
 */
package webview.bridge;

import android.os.Handler;
import android.webkit.WebView;

import ad.event.factory.CounterRegistry;
import ad.event.factory.EventParser;
import player.events.PlaybackErrorEvent;
import player.events.PlayerEvent;
import player.events.WarningEvent;
import webview.events.ErrorEvent;
import webview.events.PlaybackEventType;
import webview.listeners.EventListener;

public final class ErrorEventBridge extends JsEventBridge {

    /**
     * Holds native exceptions keyed by integer id, so that a JS error carrying the same id can be
     * matched to one.
     */
    public CounterRegistry pendingErrors;

    public ErrorEventBridge(Handler callbackHandler, Handler registerHandler, WebView webView, String name, EventParser mapper, EventListener[] listeners, CounterRegistry counterRegistry) {
        super(callbackHandler, registerHandler, webView, name, PlaybackEventType.class, mapper, listeners);
        pendingErrors = counterRegistry;
    }

    private void routeEvent(PlaybackEventType type, PlayerEvent evt) {
        if (evt instanceof ErrorEvent) {
            ErrorEvent error = (ErrorEvent) evt;
            // see if we have an error registered by the given error id (-1: none)
            Exception exception = error.errorId == -1 ? null : (Exception) pendingErrors.entries.remove(Integer.valueOf(error.errorId));
            // build a delegate error report with the data from the JS error
            PlaybackErrorEvent report = new PlaybackErrorEvent(null, error.message(), exception, error.code());
            evt = report;
        } else if (evt instanceof WarningEvent) {
            WarningEvent warn = (WarningEvent)evt;
            evt = new WarningEvent(null, warn.message(), warn.code());
        }
        super.dispatch(type, evt);
    }

    @Override
    protected final void dispatch(Enum type, PlayerEvent evt) {
        // The cast holds because the constructor passes PlaybackEventType, so every index maps to
        // one of its constants.
        routeEvent((PlaybackEventType)type, evt);
    }

    /**
     * Native warnings take the same route as those from JavaScript, so listeners receive both in
     * the same form.
     */
    public final void warning(String message) {
        WarningEvent report = new WarningEvent(null, message);
        routeEvent(PlaybackEventType.WARNING, report);
    }

    public final void warningWithCode(String message, int code) {
        WarningEvent report = new WarningEvent(null, message, code);
        routeEvent(PlaybackEventType.WARNING, report);
    }

    public final void error(String msg, Exception e, int code) {
        PlaybackErrorEvent report = new PlaybackErrorEvent(null, msg, e, code);
        routeEvent(PlaybackEventType.ERROR, report);
    }
}
