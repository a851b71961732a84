package webview.events;

/**
 * The quality level events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum QualityEventType implements NamedEvent {
    LEVELS("levels"),
    LEVELS_CHANGED("levelsChanged"),
    VISUAL_QUALITY("visualQuality");

    private final String eventName;

    QualityEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
