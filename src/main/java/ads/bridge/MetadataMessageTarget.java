package ads.bridge;

import com.longtailvideo.jwplayer.player.g_2;

/**
 * Holds the dispatcher for the player's message target interface and carries no other state.
 */
public final class MetadataMessageTarget implements g_2.b_2 {

    public final MetadataEventDispatcher dispatcher;

    public MetadataMessageTarget(MetadataEventDispatcher metadataEventDispatcher) {
        this.dispatcher = metadataEventDispatcher;
    }
}
