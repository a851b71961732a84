package app.core.sdk.media.tracks;

import app.player.events2.ModuleLoader;
import json.mapping.MediaTrackJsonParser;
import player.track.model.MediaTrack;

import java.util.List;
import java.util.Locale;

/**
 * Tells the page of the native player's caption menu: the list, with the off entry first, and
 * each change of the selected entry. Like the provider's other events, the scripts wait until the
 * player is ready.
 */
public final class TrackSelectionListener {
    private final ModuleLoader evaluator;

    public TrackSelectionListener(ModuleLoader evaluator) {
        this.evaluator = evaluator;
    }

    /** tracks are MediaTracks (as the playlist JSON writes them); selected indexes them. */
    public void onTracksChanged(List tracks, int selected) {
        String list = new MediaTrackJsonParser().toJson((List<MediaTrack>) tracks).toString();
        evaluator.load(String.format(Locale.US, "jwplayer.mobileSdk.trigger('subtitlesTracks', %s, %d);", list, selected), true, true);
    }

    public void onCaptionTrackChanged(int index) {
        evaluator.load(String.format(Locale.US, "jwplayer.mobileSdk.trigger('subtitlesTrackChanged', %d);", index), true, true);
    }
}
