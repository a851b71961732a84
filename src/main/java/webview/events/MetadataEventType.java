package webview.events;

/**
 * The metadata events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum MetadataEventType implements NamedEvent {
    META("meta"),
    METADATA_CUE_PARSED("metadataCueParsed");

    private final String eventName;

    MetadataEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
