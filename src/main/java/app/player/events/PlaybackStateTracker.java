/*
 * Tracks a coarse playback phase from player events, mainly so callers can ask whether the player
 * is between two playlist items. The constructor registers the tracker on five event sources. Each
 * callback overwrites the single state field, so the most recent event decides the answer. The
 * ready flag is separate: events never change it, and only setReady and getReady read or write it.
 */
package app.player.events;

import player.events.listeners.PlaylistItemTransitionListener;
import sdk.core.base.web.events.type.PlaylistTransitionEventType;
import player.events.PlaylistItemEvent;
import player.events.BeforeCompleteEvent;
import player.events.PlaylistCompleteEvent;
import player.events.PlaybackErrorEvent;
import player.events.PlayEvent;
import player.events.CompleteEvent;
import player.events.ReadyEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.BeforeCompleteListener;
import player.events.listeners.CompleteListener;
import player.events.listeners.PlayListener;
import player.events.listeners.PlaylistCompleteListener;
import player.events.listeners.ReadyListener;
import player.events.listeners.ErrorListener;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.ProgressEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.AdEventType;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SetupEventType;

public final class PlaybackStateTracker implements PlaylistItemTransitionListener, BeforeCompleteListener, ReadyListener,
        ErrorListener, PlayListener, CompleteListener, PlaylistItemListener, PlaylistCompleteListener {
    private boolean ready = false;
    /**
     * Stays UNKNOWN until the first registered event arrives, so isItemTransition is false before
     * then.
     */
    private TrackedState state = TrackedState.UNKNOWN;

    /**
     * Each source gets only the event types whose listener interface this class implements; a type
     * added here needs its matching callback below.
     */
    public PlaybackStateTracker(PlaybackEventSource stateEvents, SetupEventSource setup, PlaylistEventSource playlist,
                                ProgressEventSource item, AdEventSource adEvents) {
        stateEvents.addListener(PlaybackEventType.PLAY, this);
        stateEvents.addListener(PlaybackEventType.ERROR, this);
        stateEvents.addListener(PlaybackEventType.COMPLETE, this);
        setup.addListener(SetupEventType.READY, this);
        playlist.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlist.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        item.addListener(PlaylistTransitionEventType.PLAYLIST_ITEM_TRANSITION, this);
        adEvents.addListener(AdEventType.BEFORE_COMPLETE, this);
    }

    @Override
    public void onPlaylistComplete(PlaylistCompleteEvent complete) {
        this.state = TrackedState.PLAYLIST_ENDED;
    }

    @Override
    public void onComplete(CompleteEvent event) {
        // A finished item counts as a transition, not an end; the end of the whole playlist
        // arrives separately through onPlaylistComplete.
        this.state = TrackedState.ITEM_TRANSITION;
    }

    @Override
    public void onPlaylistItemTransition() {
        this.state = TrackedState.ITEM_TRANSITION;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent item) {
        // A new playlist item ends the transition window, as does a play event.
        this.state = TrackedState.STOP;
    }

    @Override
    public void onReady(ReadyEvent event) {
        this.state = TrackedState.PLAYER_READY;
    }

    @Override
    public void onBeforeComplete(BeforeCompleteEvent event) {
        this.state = TrackedState.ITEM_TRANSITION;
    }

    /**
     * Independent of state: onReady sets PLAYER_READY but leaves this flag as it is.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getReady() {
        return this.ready;
    }

    @Override
    public void onPlay(PlayEvent play) {
        this.state = TrackedState.STOP;
    }

    @Override
    public void onError(PlaybackErrorEvent error) {
        this.state = TrackedState.PLAYER_ERROR;
    }

    /**
     * True only while the latest event was a before-complete, complete or item transition. For
     * example, BEFORE_COMPLETE, then COMPLETE, then PLAYLIST_ITEM gives true, true, false.
     */
    public boolean isItemTransition() {
        return this.state == TrackedState.ITEM_TRANSITION;
    }
}
