package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The sharing plugin events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum SharingEventType implements NamedEvent {
    OPEN("open"),
    CLOSE("close"),
    CLICK("click");

    private final String eventName;

    SharingEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
