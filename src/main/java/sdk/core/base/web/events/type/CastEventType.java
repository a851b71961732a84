package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The cast events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum CastEventType implements NamedEvent {
    CAST("cast");

    private final String eventName;

    CastEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
