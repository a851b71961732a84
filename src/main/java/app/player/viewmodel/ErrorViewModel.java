package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import app.api.configuration.PlayerConfig;
import app.api.events.AdBreakInfo;
import app.api.events.ErrorReport;
import app.api.events.SetupErrorInfo;
import app.api.events.listeners.AdMetadataListener;
import app.api.events.listeners.ErrorEventListener;
import app.api.events.listeners.SeekListener;
import core.player.events.sources.FullscreenHost;
import core.player.events.sources.MediaEventSource;
import core.player.events.sources.PlaylistEventSource;
import core.player.events.sources.SessionTracker;
import core.player.events.types.ErrorLevelEvent;
import core.player.events.types.PlaylistEventType;
import core.player.events.types.SetupEvent;

/**
 * Holds the last error message and code for display. It is attached while an error is shown and
 * detached when a new playlist item arrives.
 */
public final class ErrorViewModel extends BaseViewModel implements SeekListener, AdMetadataListener, ErrorEventListener {

    private MediaEventSource errorEvents;
    private PlaylistEventSource playlistEvents;
    private SessionTracker setupEvents;

    private s<String> errorMessageData;
    private s<Integer> errorCodeData;

    public ErrorViewModel(SessionTracker setupEvents, FullscreenHost fullscreenHost, MediaEventSource errorEvents, PlaylistEventSource playlistEvents) {
        super(fullscreenHost);

        this.errorEvents = errorEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;

        errorMessageData = new s<>();
        errorCodeData = new s<>();
    }

    @Override
    public final void destroy() {
        super.destroy();

        // After destroy the sources are null, so bind or unbind would throw NullPointerException.
        // Destroy must come last.
        errorEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }

    @Override
    public final void bind(PlayerConfig config) {
        super.bind(config);

        // These subscriptions last from bind to unbind.
        setupEvents.subscribe(SetupEvent.SETUP_ERROR, this);
        errorEvents.subscribe(ErrorLevelEvent.ERROR, this);
        playlistEvents.subscribe(PlaylistEventType.PLAYLIST_ITEM, this);

        // An empty message with code -1 means no error. onPlaylistItem uses the same pair.
        errorMessageData.m("");
        errorCodeData.m(-1);
    }

    @Override
    public final void unbind() {
        super.unbind();

        setupEvents.unsubscribe(SetupEvent.SETUP_ERROR, this);
        errorEvents.unsubscribe(ErrorLevelEvent.ERROR, this);
        playlistEvents.unsubscribe(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    public final LiveData getErrorCodeData() {
        return errorCodeData;
    }

    public final LiveData getErrorMessageData() {
        return errorMessageData;
    }

    @Override
    public final void onPlaylistItem(AdBreakInfo adBreakInfo) {
        // A new item drops the previous error and restores the no-error values set in bind.
        this.setAttached(false);
        errorMessageData.m("");
        errorCodeData.m(-1);
    }

    @Override
    public final void onError(ErrorReport errorReport) {
        // The message and code are set before attaching, so anything reacting to the attach
        // already finds the new values.
        errorMessageData.m(errorReport.getMessage());
        errorCodeData.m(errorReport.getCode());
        this.setAttached(true);
    }

    @Override
    public final void onSetupError(SetupErrorInfo setupErrorInfo) {
        // Setup errors are shown the same way as playback errors.
        errorMessageData.m(setupErrorInfo.getMessage());
        errorCodeData.m(setupErrorInfo.getCode());
        this.setAttached(true);
    }

}
