package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.MetadataEvent;
import player.events.PlayerEvent;
import player.events.listeners.MetadataCueParsedListener;
import player.events.listeners.MetadataListener;
import webview.events.MetadataEventType;

/**
 * Hands the metadata events (MetadataEventType) to the listeners registered for each type.
 */
public final class MetadataEventSource extends PlayerEventSource {

    /**
     * The item and ad sources are taken as the player factory builds it; this source does not
     * need them.
     */
    public MetadataEventSource(Handler handler, PlaylistEventSource playlistEvents, AdEventSource adEvents) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((MetadataEventType) type) {
            case META:
                ((MetadataListener) listener).onMetadata((MetadataEvent) event);
                break;
            case METADATA_CUE_PARSED:
                ((MetadataCueParsedListener) listener).onMetadataCueParsed((MetadataEvent) event);
                break;
            default:
                break;
        }
    }
}
