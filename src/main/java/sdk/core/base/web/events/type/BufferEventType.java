package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The buffer progress events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum BufferEventType implements NamedEvent {
    BUFFER_CHANGE("bufferChange");

    private final String eventName;

    BufferEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
