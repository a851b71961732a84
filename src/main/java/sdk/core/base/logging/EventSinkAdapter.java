package sdk.core.base.logging;

/**
 * What the player's parts report analytics events to: each event goes to the queue.
 */
public final class EventSinkAdapter {
    private final EventQueue queue;

    public EventSinkAdapter(EventQueue queue) {
        this.queue = queue;
    }

    public void report(String event) {
        queue.add(event);
    }
}
