package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The setup events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum SetupEventType implements NamedEvent {
    SETUP("setup"),
    READY("ready"),
    SETUP_ERROR("setupError");

    private final String eventName;

    SetupEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
