package player.api.media.metadata;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.List;

/** The ID3 frames that arrived together in the stream. */
public final class Id3FrameEvent {
    public final List<Id3Frame> id3Frames;

    public Id3FrameEvent(List<Id3Frame> id3Frames) {
        this.id3Frames = id3Frames;
    }
}
