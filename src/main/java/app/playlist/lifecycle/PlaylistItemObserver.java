/*
 * Subscribes to playlist-item events from an event store, and removes that subscription when the
 * lifecycle dispatcher reports destroy. It keeps a list that is emptied whenever an ad break
 * starts.
 */
package app.playlist.lifecycle;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleDestroyObserver;

import ads.bridge.metadata.AdBreakInfo;
import ads.bridge.metadata.listeners.AdMetadataListener;
import app.player.events2.playlist.PlaylistEventType;
import app.player.events2.store.EventStore;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistItemObserver implements LifecycleDestroyObserver, AdMetadataListener {
    private EventStore store;
    /**
     * A raw list that is created empty; the only change made to it here is being cleared when an
     * ad break starts.
     */
    private List items;

    public PlaylistItemObserver(LifecycleEventDispatcher eventDispatcher, EventStore store) {
        this.items = new ArrayList();
        this.store = store;
        // Both registrations are made in the constructor; onDestroy() removes the playlist-item
        // subscription from the store.
        eventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        // The store subscription stays active until onDestroy runs; nothing else removes it.
        store.subscribe(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onAdBreakStarted(AdBreakInfo adBreakInfo) {
        items.clear();
    }

    @Override
    public final void onDestroy() {
        // Removes only the store subscription; the destroy observer added in the constructor is
        // not removed here.
        store.unsubscribe(PlaylistEventType.PLAYLIST_ITEM, this);
    }
}
