/*
 * Drives the next-up overlay from playback time. Each time or seek event feeds updateTime, which
 * compares the position with a start point derived from duration and nextUpOffset and attaches the
 * overlay once that point is reached. Playlist events supply playlistItems, and a new item picks
 * nextIndex and nextUp. Related feed updates switch the source to feedItems. playNextUp reports a
 * click to the related feed and starts the chosen item. dismissed suppresses the overlay until the
 * next playlist item, and hidden blocks attaching while the controls are covered.
 */
package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.longtailvideo.jwplayer.player.Playlists;

import app.player.core.api.config.PlayerConfig;
import player.events.PlaylistItemEvent;
import player.events.PlaybackErrorEvent;
import player.events.ViewableEvent;
import player.events.PlaylistEvent;
import player.events.TimeEvent;
import player.events.SeekEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.ViewableListener;
import player.events.listeners.PlaylistListener;
import player.events.listeners.TimeListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.SeekListener;
import player.playlist.model.PlaylistItem;
import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import player.ui.controls.VisibilityCallback;
import app.player.events.PlaybackStateTracker;
import app.player.core.related.RelatedFeedController;
import app.player.core.related.events.RelatedItemEvent;
import app.player.core.related.events.RelatedFeedEvent;
import app.player.events2.PlayerController;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.ViewabilityEventSource;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;
import sdk.core.base.web.events.type.ViewableEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides when to show the next-up overlay near the end of an item and what to play next. The next
 * item comes from the playlist (playlistItems), or from the related feed (feedItems) while useFeed
 * is set.
 */
public final class NextUpViewModel extends BaseViewModel implements ErrorListener, PlaylistItemListener,
        TimeListener, PlaylistListener, ViewableListener, SeekListener,
        VisibilityCallback, RelatedFeedController.FeedItemListener {

    private PlaylistEventSource playlistEvents;
    private SeekEventSource progressEvents;
    private ViewabilityEventSource viewableEvents;
    private Playlists.Controller playlistController;
    private RelatedFeedController relatedFeed;
    private ControllablePlayer player;
    private PlaybackStateTracker playbackStateTracker;
    private MutableLiveData<Integer> progressData;
    private MutableLiveData<String> titleData;
    private MutableLiveData<String> imageData;

    private PlaybackEventSource mediaEvents;
    /**
     * Whole seconds from the last position given to updateTime to the end, truncated. It is passed
     * to playAt and to the feed-shown report.
     */
    private int secondsLeft;
    private PlaylistItem nextUp;
    /**
     * Index into the list in use: the current item index plus one after a playlist item, or 0
     * after a feed update.
     */
    private int nextIndex;
    /**
     * A positive value is an absolute position in seconds. Zero or a negative value counts back
     * from the end of the item.
     */
    private int nextUpOffset;

    private List<PlaylistItem> feedItems = new ArrayList<>();
    private List<PlaylistItem> playlistItems;

    /**
     * -1 means no time event has arrived yet. While duration is negative, updateTime never decides
     * to show the overlay.
     */
    private double duration = -1;
    private double position = -1;

    /**
     * hidden follows the visibility callback. dismissed is set by dismissNextUp and cleared by the
     * next playlist item.
     */
    private boolean hidden;
    private boolean dismissed;
    private boolean viewable = false;
    private boolean useFeed = false;

    public NextUpViewModel(ControlsEventSource controlsHost, PlaylistEventSource playlistEvents, SeekEventSource progressEvents, ViewabilityEventSource viewableEvents, PlayerController playerController, Playlists.Controller controller, RelatedFeedController relatedFeed, ControllablePlayer player, PlaybackStateTracker playbackStateTracker, PlaybackEventSource mediaEvents) {
        super(controlsHost);

        this.playlistEvents = playlistEvents;
        this.progressEvents = progressEvents;
        this.viewableEvents = viewableEvents;
        this.playbackStateTracker = playbackStateTracker;
        this.playlistController = controller;
        this.relatedFeed = relatedFeed;
        this.player = player;

        this.titleData = new MutableLiveData<>();
        this.imageData = new MutableLiveData<>();
        this.progressData = new MutableLiveData<>();
        this.mediaEvents = mediaEvents;
    }

    @Override
    public final void bind(PlayerConfig config) {
        super.bind(config);

        this.relatedFeed.listeners.add(this);

        Integer configuredOffset = config.nextUpOffset;
        // With no configured value the offset is -10, so the overlay appears ten seconds before
        // the end.
        this.nextUpOffset = configuredOffset != null ? configuredOffset : -10;

        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.mediaEvents.addListener(PlaybackEventType.ERROR, this);
        this.progressEvents.addListener(SeekEventType.SEEK, this);
        this.progressEvents.addListener(SeekEventType.TIME, this);
        this.viewableEvents.addListener(ViewableEventType.VIEWABLE, this);
    }

    @Override
    public final void unbind() {
        super.unbind();

        relatedFeed.listeners.remove(this);

        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.progressEvents.removeListener(SeekEventType.SEEK, this);
        this.progressEvents.removeListener(SeekEventType.TIME, this);
        this.viewableEvents.removeListener(ViewableEventType.VIEWABLE, this);
        this.mediaEvents.removeListener(PlaybackEventType.ERROR, this);
    }

    @Override
    public final void destroy() {
        super.destroy();

        playlistEvents = null;
        progressEvents = null;
        viewableEvents = null;
        playlistController = null;
        relatedFeed = null;
        player = null;
        playbackStateTracker = null;
        mediaEvents = null;
    }

    public final void dismissNextUp() {
        super.setAttached(false);
        dismissed = true;
        // Dismissing marks the playback state tracker ready. onPlaylistItem sets it back to not
        // ready.
        playbackStateTracker.setReady(true);
    }

    public final LiveData getProgressData() {
        return progressData;
    }

    public final LiveData getTitleData() {
        return titleData;
    }

    public final LiveData getImageData() {
        return imageData;
    }

    @Override
    public final void onTime (TimeEvent progressUpdate) {
        duration = progressUpdate.getDuration();
        position = progressUpdate.getPosition();
        updateTime(progressUpdate.getPosition());
        // Truncates toward zero. For example, duration 60.0 and position 59.4 give 0, which
        // detaches the overlay below.
        int newSecondsLeft = (int)(duration - position);
        progressData.setValue(newSecondsLeft);
        if (newSecondsLeft == 0) {
            super.setAttached(false);
        }
    }

    public final boolean isFeedInUse() {
        return useFeed;
    }

    public final void playNextUp() {
        // The feed path plays the feed item directly with secondsLeft. The playlist path selects
        // nextIndex and needs playlistItems from onPlaylistReady.
        if (useFeed && feedItems.size() > 0) {
            // Needs nextIndex to lie inside feedItems; it is set to 0 by a feed update or to the
            // item index plus one by onPlaylistItem.
            PlaylistItem item = feedItems.get(nextIndex);
            relatedFeed.sendFeedClick("nextup", nextIndex, getUpcomingItems(), item, viewable);
            ((PlayerControls) player).playAt(item, nextIndex, secondsLeft);
        } else {
            // The click is reported before the item is selected, with the same one-element window
            // of upcoming items.
            relatedFeed.sendFeedClick("nextup", nextIndex, getUpcomingItems(), playlistItems.get(nextIndex), viewable);
            playlistController.selectItem(nextIndex);
        }
        // Detaches on both paths once the next item has been requested.
        super.setAttached(false);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new item clears any dismissal and detaches the overlay before the next item is
        // recomputed.
        dismissed = false;
        playbackStateTracker.setReady(false);
        super.setAttached(false);
        nextIndex = playlistItemEvent.getIndex() + 1;
        // Needs onPlaylist to have set playlistItems. For example, index 2 of five items gives
        // nextIndex 3 and that item. Index 4 gives nextIndex 5, equal to the size, so nextUp is
        // null.
        nextUp = nextIndex == playlistItems.size() ? null : playlistItems.get(nextIndex);
        if (nextUp == null && feedItems.size() > 0) {
            // The feed fallback uses the same nextIndex. With a three-item feed, nextIndex 5 still
            // leaves nextUp null.
            nextUp = nextIndex >= feedItems.size() ? null : feedItems.get(nextIndex);
        }
        updateDisplay(nextUp);
    }

    @Override
    public final void onVisibilityChanged (boolean covered) {
        this.hidden = covered;
        if (covered) {
            super.setAttached(false);
        } else {
            // When uncovered, the last known position is rechecked so the overlay can return
            // without waiting for the next time event.
            updateTime(position);
        }
    }

    @Override
    public final void onPlaylistUpdated(RelatedFeedEvent event) {
        // Even an empty feed switches to feed mode, but then nextIndex and nextUp keep their
        // previous values.
        useFeed = true;
        feedItems = event.items;
        if (feedItems.size() > 0) {
            nextIndex = 0;
            nextUp = feedItems.get(0);
        }
    }

    @Override
    public final void onError (PlaybackErrorEvent errorInfo) {
        // Detaches only when the overlay is currently attached.
        if ((Boolean)getAttachedState().getValue()) {
            super.setAttached(false);
        }
    }

    @Override
    public final void onViewable (ViewableEvent event) {
        // Stored only to be passed along with feed click and feed-shown reports.
        viewable = event.isViewable();
    }

    private void updateDisplay (PlaylistItem nextUpItem) {
        // The title comes from mediaId and the image from link. A null item clears both.
        titleData.setValue((nextUpItem == null) ? null : nextUpItem.mediaId);
        imageData.setValue((nextUpItem != null) ? nextUpItem.link : null);
    }

    @Override
    public final void onItemChanged (RelatedItemEvent itemChange) {
        // A related item change refreshes only the title and image. nextUp and nextIndex stay as
        // they were.
        updateDisplay(itemChange.item);
    }

    private List getUpcomingItems() {
        List listToUse = useFeed ? feedItems : playlistItems;
        // One-element window. For example, nextIndex 2 yields just the item at index 2.
        // An index past the list's end yields none.
        return nextIndex < listToUse.size() ? listToUse.subList(nextIndex, nextIndex + 1) : new ArrayList();
    }

    // Shows the next-up overlay once the configured offset before the end is reached
    private void updateTime (double newPosition) {
        if ((nextUp == null) || dismissed) {
            return;
        }

        boolean shouldShow = false;
        // Example: duration 120 with offset -10 gives start 110, so the overlay shows from
        // position 110. Offset 30 gives start 30 whatever the duration. Offset 0 gives start 120.
        if (!(duration < 0)) {
            double start = duration;
            if (nextUpOffset > 0) {
                start = nextUpOffset;
            } else {
                start += nextUpOffset;
            }

            shouldShow = newPosition >= start;
        }
        // Computed even when duration is -1, in which case the value is negative.
        secondsLeft = (int) (duration - newPosition);

        // Acts only when the wanted state differs from the current one, so repeated time events
        // neither re-attach nor re-send the shown report. While hidden, nothing changes.
        if (!hidden && (shouldShow != (Boolean) getAttachedState().getValue())) {
            // A secondsLeft of 0 means the item is at its end, so the overlay stays detached even
            // though shouldShow is true.
            super.setAttached(shouldShow && secondsLeft != 0);
            if (shouldShow && useFeed) {
                relatedFeed.sendFeedShown("time", "nextup", nextIndex, getUpcomingItems(), viewable, secondsLeft);
            }
        }
    }

    @Override
    public final void onPlaylist(PlaylistEvent playlistReadyEvent) {
        // A ready playlist switches the source back to playlistItems until the next feed update.
        useFeed = false;
        // playlistItems is replaced by reference on every playlist event.
        playlistItems = playlistReadyEvent.getItems();
    }

    @Override
    public final void onSeek (SeekEvent event) {
        // A seek uses the seek target position but keeps the duration from the last time event.
        updateTime(event.getPosition());
    }
}
