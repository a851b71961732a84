package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The controls events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum ControlsEventType implements NamedEvent {
    CONTROLS("controls"),
    DISPLAY_CLICK("displayClick"),
    CONTROLBAR_VISIBILITY("controlbarVisibility");

    private final String eventName;

    ControlsEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
