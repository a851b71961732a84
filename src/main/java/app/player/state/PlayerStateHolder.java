package app.player.state;

import androidx.lifecycle.MutableLiveData;

import app.core.events.listeners.SetupCallback;
import app.core.events.listeners.SetupCompleteEvent;
import app.sdk.api.PlayerState;
import app.sdk.api.events.AdBreakEndEvent;
import app.sdk.api.events.AdBreakInfo;
import app.sdk.api.events.AdBreakStartEvent;
import app.sdk.api.events.BufferEvent;
import app.sdk.api.events.CompleteEvent;
import app.sdk.api.events.ErrorReport;
import app.sdk.api.events.IdleEvent;
import app.sdk.api.events.PauseEvent;
import app.sdk.api.events.PlayEvent;
import app.sdk.api.events.SetupErrorEvent;
import app.sdk.api.events.listeners.AdMetadataListener;
import app.sdk.api.events.listeners.BufferListener;
import app.sdk.api.events.listeners.ErrorListener;
import app.sdk.api.events.listeners.IdleListener;
import app.sdk.api.events.listeners.PauseListener;
import app.sdk.api.events.listeners.PlayListener;
import app.sdk.api.events.listeners.PlaybackListener;
import app.sdk.api.events.listeners.SeekListener;
import app.sdk.api.events.listeners.SetupErrorListener;
import app.sdk.api.events.listeners.StateListener;
import engine.core.player.events.sources.AdEventSource;
import engine.core.player.events.sources.PlayerStateEventSource;
import engine.core.player.events.sources.PlaylistEventSource;
import engine.core.player.events.sources.SessionTracker;
import engine.core.player.events.types.AdEventType;
import engine.core.player.events.types.PlayerStateEventType;
import engine.core.player.events.types.PlaylistEventType;
import engine.core.player.events.types.SetupEvent;

/**
 * Turns player, playlist, ad and setup events into one state value. Every handler overwrites it
 * without checking the previous value.
 */
public final class PlayerStateHolder implements SetupCallback, StateListener, PlaybackListener, BufferListener, SeekListener, ErrorListener,
        PauseListener, PlayListener, IdleListener, AdMetadataListener, SetupErrorListener {
    public MutableLiveData state = new MutableLiveData();

    public PlayerStateHolder(SessionTracker setup,
                             PlayerStateEventSource stateEvents,
                             PlaylistEventSource playlist,
                             AdEventSource adEvents) {
        // UNSET until setup completes or fails, or some other registered event arrives.
        state.m(PlayerState.UNSET);
        setup.addListener(SetupEvent.SETUP_ERROR, this);
        setup.addListener(SetupEvent.SETUP, this);

        stateEvents.addListener(PlayerStateEventType.ERROR, this);
        stateEvents.addListener(PlayerStateEventType.PLAY, this);
        stateEvents.addListener(PlayerStateEventType.PAUSE, this);
        stateEvents.addListener(PlayerStateEventType.IDLE, this);
        stateEvents.addListener(PlayerStateEventType.BUFFER, this);

        playlist.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlist.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);

        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public void onSetupError(SetupErrorEvent error) {
        // Setup failures and playback errors both give ERROR, so observers of state cannot tell
        // them apart.
        this.state.m(PlayerState.ERROR);
    }

    @Override
    public void onPlay(PlayEvent info) {
        this.state.m(PlayerState.PLAYING);
    }

    @Override
    public void onLoading(BufferEvent event) {
        this.state.m(PlayerState.LOADING);
    }

    @Override
    public void onPause(PauseEvent pause) {
        this.state.m(PlayerState.PAUSED);
    }

    @Override
    public void onComplete(CompleteEvent complete) {
        this.state.m(PlayerState.COMPLETE);
    }

    /**
     * Starting an item leaves state as it was. Later play, buffer or idle events change it.
     */
    @Override
    public void onPlaylistItemStarted(AdBreakInfo adBreakInfo) {

    }

    @Override
    public void onSetupComplete(SetupCompleteEvent event) {
        // Setup completion gives IDLE, the same value as an idle event.
        this.state.m(PlayerState.IDLE);
    }

    @Override
    public void onIdleTransition(IdleEvent idle) {
        this.state.m(PlayerState.IDLE);
    }

    /**
     * The start of an ad break keeps the current state.
     */
    @Override
    public void onAdBreakStart(AdBreakStartEvent event) {

    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent event) {
        // The end of an ad break always gives PLAYING, whatever the state was before or during the
        // break.
        this.state.m(PlayerState.PLAYING);
    }

    @Override
    public void onError(ErrorReport error) {
        // Same value as a setup error.
        this.state.m(PlayerState.ERROR);
    }
}
