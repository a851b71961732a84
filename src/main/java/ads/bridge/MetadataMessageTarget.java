/*
 * Forwards each message the player delivers to MetadataEventDispatcher.dispatch. The message
 * payload is cast to the TimeSpan it was scheduled with, and the message type is ignored.
 */
package ads.bridge;

import com.google.android.exoplayer2.PlayerMessage;

import player.playlist.model.TimeSpan;

public final class MetadataMessageTarget implements PlayerMessage.Target {

    public final MetadataEventDispatcher dispatcher;

    public MetadataMessageTarget(MetadataEventDispatcher metadataEventDispatcher) {
        this.dispatcher = metadataEventDispatcher;
    }

    /** The player reached the start of the span the message carries. */
    @Override
    public void handleMessage(int messageType, Object payload) {
        MetadataEventDispatcher.dispatch(dispatcher, (TimeSpan) payload);
    }
}
