package app.player.events3;

import com.google.android.exoplayer2.metadata.Metadata;

/**
 * Hears the timed metadata (ID3, event messages) of the playing stream.
 */
public interface PlayerCallback {

    void onMetadata(Metadata metadata);
}
