package player.track.model;

/**
 * What a media track holds.
 */
public enum TrackKind {
    CAPTIONS,
    CHAPTERS,
    THUMBNAILS
}
