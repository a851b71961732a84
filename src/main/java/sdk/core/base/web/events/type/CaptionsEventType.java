package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The caption track events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum CaptionsEventType implements NamedEvent {
    CAPTIONS_LIST("captionsList"),
    CAPTIONS_CHANGED("captionsChanged"),
    CAPTION_TEXT("captionText");

    private final String eventName;

    CaptionsEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
