package app.playback;

import app.player.javascript.ReadyCallback;
import player.setup.SetupCallback;
import player.setup.SetupConfig;
import webview.events.SetupEvent;
import webview.listeners.SessionTracker;

/**
 * Registers itself for SETUP when constructed.
 */
public final class SetupListener implements SetupCallback {

    ReadyCallback session = null;

    public SetupListener(SessionTracker sessionTracker) {
        sessionTracker.register(SetupEvent.SETUP, this);
    }

    @Override
    public final void onSetup(SetupConfig config) {
        // A new setup drops the pending session without calling onReady.
        this.session = null;
    }

    public final void setSession(ReadyCallback session) {
        // Replacing a pending session with a different one, or with null, fires onReady on the old
        // one first. Setting the same session again fires nothing.
        if (this.session != null && this.session != session) {
            this.session.onReady();
        }
        this.session = session;
    }
}
