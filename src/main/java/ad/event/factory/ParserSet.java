/*
 * Bundles one event source per event category, eighteen in all, into an immutable holder.
 * ParserBundle keeps two of these as its primary and secondary sets, next to a PlayerStateGroup.
 * The categories appear in the same order as the bridges PlayerStateGroup takes, from ad through
 * cast. No logic runs here: the constructor only assigns fields.
 */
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

public final class ParserSet {

    /**
     * Every field is public and final, so holders read it directly and it cannot be reassigned
     * after construction, though the referenced source object itself may still change state.
     */
    public final AdEventSource adSource;
    public final PlaylistEventSource playlistSource;
    /**
     * Playback, metadata and quality sit at the same positions where PlayerStateGroup takes the
     * bridges it also keeps under its error, meta and track types.
     */
    public final PlaybackEventSource playbackSource;
    public final AudioEventSource audioSource;
    public final BufferEventSource bufferSource;
    public final CaptionsEventSource captionsSource;
    public final ControlsEventSource controlsSource;
    public final MetadataEventSource metadataSource;
    public final QualityEventSource qualitySource;
    public final RelatedEventSource relatedSource;
    public final SharingEventSource sharingSource;
    public final PipEventSource pipSource;
    public final SeekEventSource seekSource;
    public final ViewabilityEventSource viewabilitySource;
    public final VolumeEventSource volumeSource;
    public final SetupEventSource setupSource;
    public final FullscreenEventSource fullscreenSource;
    public final CastEventSource castSource;

    /**
     * Arguments are stored as given with no null checks, so a null argument leaves its field null.
     */
    public ParserSet(AdEventSource adSource, PlaylistEventSource playlistSource, PlaybackEventSource playbackSource,
                          AudioEventSource audioSource, BufferEventSource bufferSource, CaptionsEventSource captionsSource,
                          ControlsEventSource controlsSource, MetadataEventSource metadataSource, QualityEventSource qualitySource,
                          RelatedEventSource relatedSource, SharingEventSource sharingSource, PipEventSource pipSource,
                          SeekEventSource seekSource, ViewabilityEventSource viewabilitySource, VolumeEventSource volumeSource,
                          SetupEventSource setupSource, FullscreenEventSource fullscreenSource,
                          CastEventSource castSource) {
        // Each argument lands in the field of the same name. With eighteen positional parameters,
        // any caller that is edited must keep each source in its own slot.
        this.adSource = adSource;
        this.playlistSource = playlistSource;
        this.playbackSource = playbackSource;
        this.audioSource = audioSource;
        this.bufferSource = bufferSource;
        this.captionsSource = captionsSource;
        this.controlsSource = controlsSource;
        this.metadataSource = metadataSource;
        this.qualitySource = qualitySource;
        this.relatedSource = relatedSource;
        this.sharingSource = sharingSource;
        this.pipSource = pipSource;
        this.seekSource = seekSource;
        this.viewabilitySource = viewabilitySource;
        this.volumeSource = volumeSource;
        this.setupSource = setupSource;
        this.fullscreenSource = fullscreenSource;
        this.castSource = castSource;
    }
}
