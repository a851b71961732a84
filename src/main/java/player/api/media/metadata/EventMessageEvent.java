package player.api.media.metadata;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;

/** The event messages (emsg boxes) that arrived together in the stream. */
public final class EventMessageEvent {
    public final List<EventMessage> eventMessages;

    public EventMessageEvent(List<EventMessage> eventMessages) {
        this.eventMessages = eventMessages;
    }
}
