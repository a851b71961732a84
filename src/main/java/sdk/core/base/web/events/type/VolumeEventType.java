package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The volume events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum VolumeEventType implements NamedEvent {
    MUTE("mute"),
    VOLUME("volume");

    private final String eventName;

    VolumeEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
