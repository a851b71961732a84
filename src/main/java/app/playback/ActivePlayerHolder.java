package app.playback;

import app.player.javascript.ReadyCallback;
import player.events.listeners.SetupCallback;
import player.events.SetupCompleteEvent;
import sdk.core.base.web.events.type.SetupEventType;
import sdk.core.base.web.events.source.SetupEventSource;

/**
 * Registers itself for SETUP when constructed.
 */
public final class ActivePlayerHolder implements SetupCallback {

    ReadyCallback session = null;

    public ActivePlayerHolder(SetupEventSource setupEvents) {
        setupEvents.addListener(SetupEventType.SETUP, this);
    }

    @Override
    public final void onSetup(SetupCompleteEvent config) {
        // A new setup drops the pending session without calling onReplaced.
        this.session = null;
    }

    public final void setSession(ReadyCallback session) {
        // Replacing a pending session with a different one, or with null, fires onReplaced on the old
        // one first. Setting the same session again fires nothing.
        if (this.session != null && this.session != session) {
            this.session.onReplaced();
        }
        this.session = session;
    }
}
