package sdk.core.base.ads.state;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.player.analytics.AdManager;
import app.player.api.core.events.metadata.EventMessageMetadataListener;
import player.AdsManager2;
import player.api.media.metadata.EventMessageEvent;

/**
 * The player's store of the content stream's event messages (emsg boxes): each provider hands it
 * what arrives, and it tells the app's event-message listeners.
 */
public final class EventMessageDispatcher extends AdManager implements AdsManager2.AdsListener {
    /** The app's listeners (EVENT_MESSAGE_METADATA); a listener is kept once. */
    public final Set<EventMessageMetadataListener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void onEventMessages(List<EventMessage> messages) {
        super.onEventMessages(messages);
        EventMessageEvent event = new EventMessageEvent(messages);
        for (EventMessageMetadataListener listener : listeners) {
            listener.onEventMessageMetadata(event);
        }
    }

    @Override
    public void setPlayer(AdsManager2 player) {
        // The messages carry no player, so there is nothing to keep.
    }
}
