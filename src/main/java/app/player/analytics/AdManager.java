package app.player.analytics;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the event messages (emsg boxes) of the content stream, which carry the stream's ad
 * markers, and keeps them in arrival order for the ad side.
 */
public class AdManager {
    public final List<EventMessage> eventMessages = new ArrayList<>();

    public void onEventMessages(List<EventMessage> messages) {
        eventMessages.addAll(messages);
    }
}
