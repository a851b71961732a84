/*
 * Publishes the player's state as observable LiveData by mapping setup, playback, playlist and ad
 * events to PlayerState values. The value starts as UNSET, and each handled event overwrites it,
 * so observers see the most recent mapping. The playlist-item and ad-break-start callbacks change
 * nothing, so the value from before those events stays. LiveData's setValue must run on the main
 * thread, so the event sources have to call these listeners there.
 */
package app.player.state;

import androidx.lifecycle.MutableLiveData;

import player.events.listeners.SetupCallback;
import player.events.SetupCompleteEvent;
import player.PlayerState;
import player.events.AdBreakEndEvent;
import player.events.PlaylistItemEvent;
import player.events.AdBreakStartEvent;
import player.events.BufferEvent;
import player.events.PlaylistCompleteEvent;
import player.events.PlaybackErrorEvent;
import player.events.IdleEvent;
import player.events.PauseEvent;
import player.events.PlayEvent;
import player.events.SetupErrorEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.BufferListener;
import player.events.listeners.PlaylistCompleteListener;
import player.events.listeners.IdleListener;
import player.events.listeners.PauseListener;
import player.events.listeners.PlayListener;
import player.events.listeners.AdBreakEndListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.SetupErrorListener;
import player.events.listeners.AdBreakStartListener;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.AdEventType;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SetupEventType;

public final class PlayerStateHolder implements SetupCallback, AdBreakStartListener, AdBreakEndListener, BufferListener, ErrorListener, PlaylistCompleteListener,
        PauseListener, PlayListener, IdleListener, PlaylistItemListener, SetupErrorListener {
    /**
     * Raw-typed holder; observers receive each PlayerState value set by the callbacks below.
     */
    public androidx.lifecycle.MutableLiveData state = new androidx.lifecycle.MutableLiveData();

    public PlayerStateHolder(SetupEventSource setup,
                             PlaybackEventSource stateEvents,
                             PlaylistEventSource playlist,
                             AdEventSource adEvents) {
        // Set before any listener is registered, so observers never see an empty value.
        state.setValue(PlayerState.UNSET);
        setup.addListener(SetupEventType.SETUP_ERROR, this);
        setup.addListener(SetupEventType.SETUP, this);

        stateEvents.addListener(PlaybackEventType.ERROR, this);
        stateEvents.addListener(PlaybackEventType.PLAY, this);
        stateEvents.addListener(PlaybackEventType.PAUSE, this);
        stateEvents.addListener(PlaybackEventType.IDLE, this);
        stateEvents.addListener(PlaybackEventType.BUFFER, this);

        playlist.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlist.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);

        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public void onSetupError(SetupErrorEvent error) {
        // Setup failures and playback errors both end in the same ERROR value, so observers cannot
        // tell them apart.
        this.state.setValue(PlayerState.ERROR);
    }

    @Override
    public void onPlay(PlayEvent event) {
        this.state.setValue(PlayerState.PLAYING);
    }

    @Override
    public void onBuffer(BufferEvent event) {
        // Buffering is shown as LOADING and lasts until the next play, pause, idle or error event.
        this.state.setValue(PlayerState.LOADING);
    }

    @Override
    public void onPause(PauseEvent pause) {
        this.state.setValue(PlayerState.PAUSED);
    }

    @Override
    public void onPlaylistComplete(PlaylistCompleteEvent complete) {
        // Only the end of the whole playlist gives COMPLETE; the complete event for a single item
        // is not registered here.
        this.state.setValue(PlayerState.COMPLETE);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {

    }

    @Override
    public void onSetup(SetupCompleteEvent event) {
        // Finishing setup and an idle event both give IDLE.
        this.state.setValue(PlayerState.IDLE);
    }

    @Override
    public void onIdle(IdleEvent idle) {
        this.state.setValue(PlayerState.IDLE);
    }

    @Override
    public void onAdBreakStart(AdBreakStartEvent event) {

    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent event) {
        // Always reports PLAYING after an ad break, whatever the state was before the break began.
        this.state.setValue(PlayerState.PLAYING);
    }

    @Override
    public void onError(PlaybackErrorEvent error) {
        this.state.setValue(PlayerState.ERROR);
    }
}
