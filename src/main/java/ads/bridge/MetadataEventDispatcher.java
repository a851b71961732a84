/*
 * Fires a MetadataEvent to registered listeners when playback reaches each timed span of the
 * current playlist item. A new item resets the span states, cancels player messages scheduled for
 * earlier spans, and schedules one player message per span at its start time. The message target
 * calls back into dispatch. Each span in eventStates moves between NOT_FIRED, QUEUED and FIRED.
 * The ready flag is set by onPlay and cleared by a new item; it decides whether a reached span
 * fires at once or waits. A seek resets every state and queues the spans that contain the new
 * position.
 */
package ads.bridge;

import com.google.android.exoplayer2.PlayerMessage;
import com.longtailvideo.jwplayer.player.PlayerCore;

import app.playback.ExoVideoPlayer;
import sdk.core.base.web.events.source.PlayerEventSource;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.ProviderChangeSource;
import player.AdsManager2;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.MetadataListener;
import player.events.listeners.PlayListener;
import player.events.listeners.SeekListener;
import player.events.PlaylistItemEvent;
import player.events.MetadataEvent;
import player.events.PlayEvent;
import player.events.SeekEvent;
import player.playlist.model.TimeSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MetadataEventDispatcher implements AdsManager2.AdsListener, PlayListener, PlaylistItemListener, SeekListener {

    private AdsManager2 adsManager;

    /**
     * Maps each TimeSpan of the current item to its FiredState.
     */
    public HashMap eventStates = new HashMap();

    /**
     * Stays false from a new playlist item until the next play, so spans reached in that gap are
     * only marked QUEUED.
     */
    private boolean ready = false;
    /**
     * Player messages from schedulePending, kept so that onPlaylistItem can cancel them before the
     * spans change.
     */
    private ArrayList pendingMessages = new ArrayList();
    /**
     * A CopyOnWriteArraySet, so listeners can be added or removed while fire iterates over them.
     */
    public Set listeners = new CopyOnWriteArraySet();
    private ProviderChangeSource playerProvider;
    private final PlayerEventSource playEvents;
    private final PlayerEventSource playlistEvents;
    private final PlayerEventSource seekEvents;

    /**
     * NOT_FIRED means the span was not reached yet, QUEUED means it waits for onPlay, and FIRED
     * means dispatch skips it.
     */
    enum FiredState {
        NOT_FIRED,
        QUEUED,
        FIRED
    }

    /**
     * The constructor subscribes to play, playlist-item and seek events. adsManager stays null
     * until setPlayer, so events built earlier get null.
     */
    public MetadataEventDispatcher(PlayerEventSource seekSource, PlayerEventSource playSource, PlayerEventSource playlistSource, ProviderChangeSource providerChangeSource) {
        this.playEvents = playSource;
        this.playlistEvents = playlistSource;
        this.seekEvents = seekSource;
        ((PlayerEventSource) playSource).addListener(PlaybackEventType.PLAY, this);
        ((PlayerEventSource) playlistSource).addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        ((PlayerEventSource) seekSource).addListener(SeekEventType.SEEK, this);
        this.playerProvider = providerChangeSource;
    }

    /**
     * When ready, a span fires unless it is already FIRED. Otherwise it becomes QUEUED, even if it
     * had fired. For example, a span reached before the first play is queued and then fired by
     * onPlay.
     */
    public static void dispatch(MetadataEventDispatcher metadataEventDispatcher, TimeSpan timeSpan) {
        boolean ready = metadataEventDispatcher.ready;
        if (ready) {
            if (metadataEventDispatcher.eventStates.get(timeSpan) == FiredState.FIRED) {
                return;
            }
            metadataEventDispatcher.fire(timeSpan);
            return;
        }
        metadataEventDispatcher.eventStates.put(timeSpan, FiredState.QUEUED);
    }

    private void fire(TimeSpan timeSpan) {
        new StringBuilder("onExternalMetadata: Firing external metadata event: id: ").append(timeSpan.getId()).append(" windowStart: ").append(timeSpan.getStartTime()).append(" windowEnd: ").append(timeSpan.getEndTime());
        HashMap map = this.eventStates;
        // The state becomes FIRED before any listener runs, so a dispatch of the same span during
        // notification is skipped.
        FiredState firedState = FiredState.FIRED;
        map.put(timeSpan, firedState);
        MetadataEvent metadataEvent = new MetadataEvent(this.adsManager, timeSpan);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((MetadataListener) it.next()).onMetadata(metadataEvent);
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        this.ready = false;
        List timeSpanList = event.getPlaylistItem().externalMetadata;
        this.eventStates.clear();
        // Cancels the messages of the previous item so that its spans can no longer reach
        // dispatch.
        Iterator it = this.pendingMessages.iterator();
        while (it.hasNext()) {
            ((PlayerMessage) it.next()).cancel();
        }
        this.pendingMessages.clear();
        // A null or empty span list leaves the map empty and schedules nothing.
        if (timeSpanList != null && timeSpanList.size() > 0) {
            Iterator it2 = timeSpanList.iterator();
            while (it2.hasNext()) {
                this.eventStates.put((TimeSpan) it2.next(), FiredState.NOT_FIRED);
            }
            schedulePending();
        }
    }

    @Override
    public final void setPlayer(AdsManager2 adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public final void onSeek(SeekEvent seekEvent) {
        // Resets every span first, so spans that fired before the seek can fire again.
        Iterator it = this.eventStates.keySet().iterator();
        while (it.hasNext()) {
            this.eventStates.put((TimeSpan) it.next(), FiredState.NOT_FIRED);
        }
        // Events whose window contains the seek position fire again on the next play
        Iterator it2 = this.eventStates.keySet().iterator();
        while (it2.hasNext()) {
            TimeSpan timeSpan = (TimeSpan) it2.next();
            double position = seekEvent.getPosition();
            // Both bounds are inclusive. With a span from 10 to 20, a seek to 15 or to 20 queues
            // it, and a seek to 25 leaves it NOT_FIRED.
            if (position >= timeSpan.getStartTime() && position <= timeSpan.getEndTime()) {
                this.eventStates.put(timeSpan, FiredState.QUEUED);
            }
        }
    }

    @Override
    public final void onPlay(PlayEvent playEvent) {
        // Each play schedules another message per span and adds it to pendingMessages, then fires
        // every QUEUED span.
        this.ready = true;
        schedulePending();
        if (this.eventStates != null) {
            for (TimeSpan timeSpan : (Set<TimeSpan>) this.eventStates.keySet()) {
                if (this.eventStates.get(timeSpan) == FiredState.QUEUED) {
                    fire(timeSpan);
                }
            }
        }
    }

    /**
     * Posts one player message per span, carrying the span as payload and a MetadataMessageTarget
     * as target. Spans are skipped while the active provider has no playerHost; the next onPlay
     * tries again.
     */
    private void schedulePending() {
        HashMap map = this.eventStates;
        if (map != null) {
            for (TimeSpan timeSpan : (Set<TimeSpan>) map.keySet()) {
                if (((ExoVideoPlayer) ((ActiveProviderTracker) this.playerProvider).getActiveProvider()).playerHost != null) {
                    // The start time is converted to milliseconds before it is cut to an int, so
                    // 12.7 s is scheduled at 12700 ms.
                    PlayerMessage playerMessage = ((PlayerCore) ((ExoVideoPlayer) ((ActiveProviderTracker) this.playerProvider).getActiveProvider()).playerHost).sendMessage((int) (timeSpan.getStartTime() * 1000), timeSpan, new MetadataMessageTarget(this));
                    // Kept so that a later playlist item can cancel it.
                    this.pendingMessages.add(playerMessage);
                }
            }
        }
    }
}
