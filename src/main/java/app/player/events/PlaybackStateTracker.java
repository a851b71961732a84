package app.player.events;

import app.core.events.listeners.PlaylistItemTransitionListener;
import app.core.events.listeners.PlaylistTransitionEventType;
import app.sdk.api.events.AdBreakInfo;
import app.sdk.api.events.BeforeCompleteEvent;
import app.sdk.api.events.CompleteEvent;
import app.sdk.api.events.ErrorReport;
import app.sdk.api.events.PlayEvent;
import app.sdk.api.events.PlaylistItemChangedEvent;
import app.sdk.api.events.ReadyEvent;
import app.sdk.api.events.listeners.AdMetadataListener;
import app.sdk.api.events.listeners.BeforeCompleteListener;
import app.sdk.api.events.listeners.IdleListener;
import app.sdk.api.events.listeners.PlayListener;
import app.sdk.api.events.listeners.PlaylistItemChangedListener;
import app.sdk.api.events.listeners.ReadyListener;
import app.sdk.api.events.listeners.SeekListener;
import engine.core.player.events.sources.AdEventSource;
import engine.core.player.events.sources.PlayerStateEventSource;
import engine.core.player.events.sources.PlaylistEventSource;
import engine.core.player.events.sources.PlaylistTransitionEventSource;
import engine.core.player.events.sources.SessionTracker;
import engine.core.player.events.types.AdEventType;
import engine.core.player.events.types.PlayerStateEventType;
import engine.core.player.events.types.PlaylistEventType;
import engine.core.player.events.types.SetupEvent;

/**
 * Keeps only the most recent event as a single value. Every handler overwrites it without looking
 * at the previous one.
 */
public final class PlaybackStateTracker implements PlaylistItemTransitionListener, BeforeCompleteListener, ReadyListener,
        SeekListener, PlayListener, IdleListener, AdMetadataListener, PlaylistItemChangedListener {
    /**
     * Only setReady changes this flag. No event handler reads or writes it.
     */
    private boolean ready = false;
    /**
     * Stays UNKNOWN until the first handler runs, so isItemTransition is false before any event.
     */
    private PlayerEvent state = PlayerEvent.UNKNOWN;

    public PlaybackStateTracker(PlayerStateEventSource stateEvents, SessionTracker setup, PlaylistEventSource playlist,
                                PlaylistTransitionEventSource item, AdEventSource adEvents) {
        // All registrations happen here, so the tracker listens from construction on.
        stateEvents.addListener(PlayerStateEventType.PLAY, this);
        stateEvents.addListener(PlayerStateEventType.ERROR, this);
        stateEvents.addListener(PlayerStateEventType.COMPLETE, this);
        setup.addListener(SetupEvent.READY, this);
        playlist.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlist.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        item.addListener(PlaylistTransitionEventType.PLAYLIST_ITEM_TRANSITION, this);
        adEvents.addListener(AdEventType.BEFORE_COMPLETE, this);
    }

    @Override
    public void onComplete(CompleteEvent complete) {
        this.state = PlayerEvent.PLAYLIST_ENDED;
    }

    @Override
    public void onPlaylistItemChanged(PlaylistItemChangedEvent event) {
        this.state = PlayerEvent.ITEM_TRANSITION;
    }

    @Override
    public void onPlaylistItemTransition() {
        this.state = PlayerEvent.ITEM_TRANSITION;
    }

    /**
     * Starting an item clears a pending transition, the same as play does.
     */
    @Override
    public void onPlaylistItemStarted(AdBreakInfo item) {
        this.state = PlayerEvent.STOP;
    }

    @Override
    public void onReady(ReadyEvent event) {
        this.state = PlayerEvent.PLAYER_READY;
    }

    @Override
    public void onBeforeComplete(BeforeCompleteEvent event) {
        // Before-complete already counts as a transition, before the next item has changed.
        this.state = PlayerEvent.ITEM_TRANSITION;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getReady() {
        return this.ready;
    }

    @Override
    public void onPlay(PlayEvent play) {
        this.state = PlayerEvent.STOP;
    }

    @Override
    public void onError(ErrorReport error) {
        this.state = PlayerEvent.PLAYER_ERROR;
    }

    /**
     * True only after an item change, item transition or before-complete. It turns false once
     * play, item start, ready, error or complete overwrites the state.
     */
    public boolean isItemTransition() {
        return this.state == PlayerEvent.ITEM_TRANSITION;
    }
}
