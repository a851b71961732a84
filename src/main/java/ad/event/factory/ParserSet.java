package ad.event.factory;

import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.AudioEventSource;
import sdk.core.base.web.events.source.BufferEventSource;
import sdk.core.base.web.events.source.CaptionsEventSource;
import sdk.core.base.web.events.source.CastEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.MetadataEventSource;
import sdk.core.base.web.events.source.PipEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.QualityEventSource;
import sdk.core.base.web.events.source.RelatedEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.SharingEventSource;
import sdk.core.base.web.events.source.ViewabilityEventSource;
import sdk.core.base.web.events.source.VolumeEventSource;

/**
 * Immutable holder with one event source per slot; every field is set once from the matching
 * constructor argument.
 */
public final class ParserSet {

    public final AdEventSource trackListParser;
    public final PlaylistEventSource playlistParser;
    public final PlaybackEventSource playerEventParser;
    public final AudioEventSource progressParser;
    public final BufferEventSource mediaTracksParser;
    public final CaptionsEventSource deviceParser;
    public final ControlsEventSource sourceParser;
    public final MetadataEventSource metadataParser;
    public final QualityEventSource qualityParser;
    public final RelatedEventSource renderParser;
    public final SharingEventSource surfaceParser;
    public final PipEventSource simpleParser;
    public final SeekEventSource timeParser;
    public final ViewabilityEventSource volumeParser;
    public final VolumeEventSource windowParser;
    public final SetupEventSource keyParser;
    public final FullscreenEventSource subtitleParser;
    public final CastEventSource controlsParser;

    /**
     * Arguments are stored as given with no null checks, so a null argument leaves its field null.
     * Field names do not always match their types (trackListParser holds the ad source,
     * progressParser the audio source, volumeParser the viewability source, and so on). Wire by
     * type, not by name.
     */
    public ParserSet(AdEventSource trackListParser, PlaylistEventSource playlistParser, PlaybackEventSource playerEventParser,
                          AudioEventSource progressParser, BufferEventSource mediaTracksParser, CaptionsEventSource deviceParser,
                          ControlsEventSource sourceParser, MetadataEventSource metadataParser, QualityEventSource qualityParser,
                          RelatedEventSource renderParser, SharingEventSource surfaceParser, PipEventSource simpleParser,
                          SeekEventSource timeParser, ViewabilityEventSource volumeParser, VolumeEventSource windowParser,
                          SetupEventSource keyParser, FullscreenEventSource subtitleParser,
                          CastEventSource controlsParser) {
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
