package webview.events;

/**
 * An event type known to the web player page under a name.
 */
public interface NamedEvent {

    /**
     * The name the page uses for this event, e.g. "play".
     */
    String eventName();
}
