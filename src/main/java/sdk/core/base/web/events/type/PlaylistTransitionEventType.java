package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The change from one playlist item to the next.
 */
public enum PlaylistTransitionEventType implements NamedEvent {
    PLAYLIST_ITEM_TRANSITION("playlistItemTransition");

    private final String eventName;

    PlaylistTransitionEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
