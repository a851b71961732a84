package app.playlist.lifecycle;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.a;
import com.jwplayer.lifecycle.d_2;

import player.events.AdBreakInfo;
import player.events.listeners.PlaylistItemListener;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.source.ItemEventSource;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistItemObserver implements d_2, PlaylistItemListener {
    private ItemEventSource store;
    private List items;

    public PlaylistItemObserver(LifecycleEventDispatcher eventDispatcher, ItemEventSource store) {
        this.items = new ArrayList();
        this.store = store;
        // Both registrations are made in the constructor; m() removes the playlist-item
        // subscription from the store.
        eventDispatcher.addObserver(a.ON_DESTROY, this);
        store.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onAdBreakStarted(AdBreakInfo adBreakInfo) {
        // The start of any ad break empties the collected items.
        items.clear();
    }

    @Override
    public final void m() {
        store.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }
}
