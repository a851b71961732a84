package webview.events;

/**
 * The playback events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum PlaybackEventType implements NamedEvent {
    PLAY("play"),
    PAUSE("pause"),
    BUFFER("buffer"),
    IDLE("idle"),
    COMPLETE("complete"),
    FIRST_FRAME("firstFrame"),
    ERROR("error"),
    WARNING("warning"),
    PLAYBACK_RATE_CHANGED("playbackRateChanged");

    private final String eventName;

    PlaybackEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
