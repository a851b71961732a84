package ad.event.factory;

import ad.event.source.AdEventSource;
import ad.event.source.AudioEventSource;
import ad.event.source.ControlsEventSource;
import ad.event.source.DeviceEventSource;
import ad.event.source.FullscreenEventSource;
import ad.event.source.FullscreenHost;
import ad.event.source.MediaTracksEventSource;
import ad.event.source.MetadataEventSource;
import ad.event.source.PlayerEventSource;
import ad.event.source.PlaylistEventSource;
import ad.event.source.ProgressEventSource;
import ad.event.source.QualityEventSource;
import ad.event.source.RenderEventSource;
import ad.event.source.SessionTracker;
import ad.event.source.StateEventSource;
import ad.event.source.SurfaceEventSource;
import ad.event.source.TimeEventSource;
import ad.event.source.VolumeEventSource;

/**
 * Immutable holder with one event source per slot; every field is set once from the matching
 * constructor argument.
 */
public final class ParserSet {

    public final AdEventSource trackListParser;
    public final PlaylistEventSource playlistParser;
    public final PlayerEventSource playerEventParser;
    public final ProgressEventSource progressParser;
    public final MediaTracksEventSource mediaTracksParser;
    public final DeviceEventSource deviceParser;
    public final FullscreenHost sourceParser;
    public final MetadataEventSource metadataParser;
    public final QualityEventSource qualityParser;
    public final RenderEventSource renderParser;
    public final SurfaceEventSource surfaceParser;
    public final StateEventSource simpleParser;
    public final TimeEventSource timeParser;
    public final AudioEventSource volumeParser;
    public final VolumeEventSource windowParser;
    public final SessionTracker keyParser;
    public final FullscreenEventSource subtitleParser;
    public final ControlsEventSource controlsParser;

    /**
     * Arguments are stored as given with no null checks, so a null argument leaves its field null.
     * Field names do not always match their types: volumeParser holds an AudioEventSource,
     * windowParser a VolumeEventSource, sourceParser a FullscreenHost and subtitleParser a
     * FullscreenEventSource. Wire by type, not by name.
     */
    public ParserSet(AdEventSource trackListParser, PlaylistEventSource playlistParser, PlayerEventSource playerEventParser,
                          ProgressEventSource progressParser, MediaTracksEventSource mediaTracksParser, DeviceEventSource deviceParser,
                          FullscreenHost sourceParser, MetadataEventSource metadataParser, QualityEventSource qualityParser,
                          RenderEventSource renderParser, SurfaceEventSource surfaceParser, StateEventSource simpleParser,
                          TimeEventSource timeParser, AudioEventSource volumeParser, VolumeEventSource windowParser,
                          SessionTracker keyParser, FullscreenEventSource subtitleParser,
                          ControlsEventSource controlsParser) {
        this.trackListParser = trackListParser;
        this.playlistParser = playlistParser;
        this.playerEventParser = playerEventParser;
        this.progressParser = progressParser;
        this.mediaTracksParser = mediaTracksParser;
        this.deviceParser = deviceParser;
        this.sourceParser = sourceParser;
        this.metadataParser = metadataParser;
        this.qualityParser = qualityParser;
        this.renderParser = renderParser;
        this.surfaceParser = surfaceParser;
        this.simpleParser = simpleParser;
        this.timeParser = timeParser;
        this.volumeParser = volumeParser;
        this.windowParser = windowParser;
        this.keyParser = keyParser;
        this.subtitleParser = subtitleParser;
        this.controlsParser = controlsParser;
    }
}
