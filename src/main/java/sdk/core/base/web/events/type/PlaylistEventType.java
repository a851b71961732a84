package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The playlist events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum PlaylistEventType implements NamedEvent {
    PLAYLIST("playlist"),
    PLAYLIST_ITEM("playlistItem"),
    PLAYLIST_COMPLETE("playlistComplete");

    private final String eventName;

    PlaylistEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
