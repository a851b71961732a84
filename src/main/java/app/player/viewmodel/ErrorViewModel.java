/*
 * Holds the current player error for the UI as a message and a numeric code, and attaches the
 * error view when a playback or setup error arrives. bind registers the listeners and resets the
 * message to empty and the code to -1, which together stand for no error. unbind removes the
 * listeners. A new playlist item detaches the view and applies the same reset, so an error from
 * one item does not carry over to the next. destroy nulls the event sources that unbind
 * dereferences, so unbind has to run first.
 */
package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.player.core.api.config.PlayerConfig;
import player.events.PlaylistItemEvent;
import player.events.PlaybackErrorEvent;
import player.events.SetupErrorEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.SetupErrorListener;
import player.events.listeners.ErrorListener;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SetupEventType;

public final class ErrorViewModel extends BaseViewModel implements ErrorListener, PlaylistItemListener, SetupErrorListener {

    private PlaybackEventSource errorEvents;
    private PlaylistEventSource playlistEvents;
    private SetupEventSource setupEvents;

    /**
     * Both LiveData are created without a value and get their first value in bind.
     */
    private MutableLiveData<String> errorMessageData;
    private MutableLiveData<Integer> errorCodeData;

    public ErrorViewModel(SetupEventSource setupEvents, ControlsEventSource controlsHost, PlaybackEventSource errorEvents, PlaylistEventSource playlistEvents) {
        super(controlsHost);

        this.errorEvents = errorEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;

        errorMessageData = new MutableLiveData<>();
        errorCodeData = new MutableLiveData<>();
    }

    @Override
    public final void destroy() {
        super.destroy();

        errorEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }

    @Override
    public final void bind(PlayerConfig config) {
        super.bind(config);

        setupEvents.addListener(SetupEventType.SETUP_ERROR, this);
        errorEvents.addListener(PlaybackEventType.ERROR, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);

        // An empty message with code -1 is the no-error state, shared with onPlaylistItem.
        errorMessageData.setValue("");
        errorCodeData.setValue(-1);
    }

    @Override
    public final void unbind() {
        super.unbind();

        setupEvents.removeListener(SetupEventType.SETUP_ERROR, this);
        errorEvents.removeListener(PlaybackEventType.ERROR, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    public final LiveData getErrorCodeData() {
        return errorCodeData;
    }

    public final LiveData getErrorMessageData() {
        return errorMessageData;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Detaching happens before the reset, so the view is gone before its text and code are
        // cleared.
        this.setAttached(false);
        errorMessageData.setValue("");
        errorCodeData.setValue(-1);
    }

    @Override
    public final void onError(PlaybackErrorEvent errorEvent) {
        // Message and code are published before attaching, so the view already holds the new error
        // when it appears.
        errorMessageData.setValue(errorEvent.getMessage());
        errorCodeData.setValue(errorEvent.getCode());
        this.setAttached(true);
    }

    @Override
    public final void onSetupError(SetupErrorEvent setupErrorInfo) {
        // Setup errors share the two LiveData with playback errors, so whichever error arrives
        // last is the one shown.
        errorMessageData.setValue(setupErrorInfo.getMessage());
        errorCodeData.setValue(setupErrorInfo.getCode());
        this.setAttached(true);
    }

}
