package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The fullscreen events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum FullscreenEventType implements NamedEvent {
    FULLSCREEN("fullscreen");

    private final String eventName;

    FullscreenEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
