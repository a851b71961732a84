package ads.bridge;

import com.longtailvideo.jwplayer.player.PlayerCore;

import player.playlist.model.TimeSpan;

/**
 * Holds the dispatcher for the player's message target interface and carries no other state.
 */
public final class MetadataMessageTarget implements PlayerCore.b_2 {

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
