package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The picture-in-picture events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum PipEventType implements NamedEvent {
    OPEN("pipOpen"),
    CLOSE("pipClose");

    private final String eventName;

    PipEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
