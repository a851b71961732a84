package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The related plugin events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum RelatedEventType implements NamedEvent {
    OPEN("open"),
    CLOSE("close"),
    PLAY("play");

    private final String eventName;

    RelatedEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
