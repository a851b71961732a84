/*
 * Enumerates media formats; CaptionTrack parcels its type as the lowercased constant name.
 */
package player.playlist.model;

public enum MediaFormat {
	HLS,
	MP4,
	ISM,
	MPD,
	AAC,
	MP3,
	WEBM,
	MPEG
}
