package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The audio track events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum AudioEventType implements NamedEvent {
    AUDIO_TRACKS("audioTracks"),
    AUDIO_TRACK_CHANGED("audioTrackChanged");

    private final String eventName;

    AudioEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
