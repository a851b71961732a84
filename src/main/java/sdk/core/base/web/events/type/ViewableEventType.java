package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The viewability events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum ViewableEventType implements NamedEvent {
    VIEWABLE("viewable");

    private final String eventName;

    ViewableEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
