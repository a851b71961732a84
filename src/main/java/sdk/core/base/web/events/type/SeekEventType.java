package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The seek and time events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum SeekEventType implements NamedEvent {
    SEEK("seek"),
    SEEKED("seeked"),
    TIME("time");

    private final String eventName;

    SeekEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
