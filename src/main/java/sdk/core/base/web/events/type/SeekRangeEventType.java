package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The seekable range the native player reports for a live or on-demand item.
 */
public enum SeekRangeEventType implements NamedEvent {
    SEEK_RANGE("seekRange");

    private final String eventName;

    SeekRangeEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
