/*
 * Builds the caption menu from ExoPlayer caption formats and applies the user's choice to the
 * player. loadTracks turns each usable Format into a MediaTrack, puts an "off" entry in front of
 * the first one, records which format index each list position came from, and picks an initial
 * selection. selectTrack later uses that mapping to turn captions on or off in the player and
 * reports the new index to listener. selectedLabel carries the chosen label forward, so loadTracks
 * can pick the same caption again.
 */
package com.longtailvideo.jwplayer.player.tracks;

import androidx.collection.SparseArrayCompat;

import com.google.android.exoplayer2.Format;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.PlayerHost;

import player.track.model.MediaTrack;
import player.track.model.TrackKind;
import app.core.sdk.modules.store.ModuleStore;
import app.core.sdk.media.tracks.TrackSelectionListener;
import app.player.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptionTracks {
    /**
     * Once any track is loaded, index 0 is the "off" entry; the other positions map to formats
     * through positions.
     */
    public final List tracks;
    public TrackSelectionListener listener;
    /**
     * List position of the current choice; 0 means captions are off.
     */
    public int selectedTrack = 0;
    public PlayerHost player;
    /**
     * Label of the chosen track, or the off label after captions are turned off.
     */
    private String selectedLabel; // nullable

    /**
     * Index, in the last loaded captionFormats list, of the selected track's format; -1 when there
     * is none.
     */
    public int formatIndex = -1;

    private final ModuleStore strings;

    public CaptionTracks(ModuleStore strings, PlayerHost player, TrackSelectionListener listener, String selectedLabel) {
        this.player = player;
        this.listener = listener;
        this.selectedLabel = selectedLabel;

        tracks = new ArrayList<MediaTrack>();
        positions = new SparseArrayCompat();
        this.strings = strings;
    }

    /**
     * Filled by loadTracks; a position without an entry, such as 0, reads back as -1.
     */
    private SparseArrayCompat positions; // Lookup for CaptionTracks index -> exo index

    public final void selectTrack(int trackIndex) {
        // An out-of-range index is ignored, and the listener is not called.
        if (trackIndex < 0 || trackIndex >= tracks.size()) {
            return;
        }
        selectedTrack = trackIndex;

        boolean disableTrack = trackIndex == 0;
        // Position 0 hides captions and passes -1 to the player's selectTrack(2, ...); the stored
        // formatIndex is left unchanged.
        if (disableTrack) {
            ((PlayerCore) player).hideCaptions();
            selectedLabel = strings.getOffLabel();
            ((PlayerCore) player).selectTrack(2, -1);
        } else {
            // Example: if formats 0 and 2 were the usable ones, positions holds 1→0 and 2→2, so
            // choosing position 2 selects format index 2.
            formatIndex = (Integer) positions.get(trackIndex, -1);
            selectedLabel = ((MediaTrack) tracks.get(trackIndex)).getLabel();
            ((PlayerCore) player).selectTrack(2, formatIndex);
            ((PlayerCore) player).showCaptions();
        }
        // Called in both the off and the on case, after the player has been updated.
        listener.onCaptionTrackChanged(selectedTrack);
    }

    /**
     * Appends to the existing list and map rather than clearing them; it changes selectedTrack and
     * formatIndex but does not call the player or the listener.
     */
    public final void loadTracks(List<Format> captionFormats) {
        TrackKind captionsKind = TrackKind.CAPTIONS;
        String offLabel = strings.getOffLabel();
        String defaultLabel = strings.getDefaultLabel();

        boolean prioritizeSelectedLabel = false;

        // A remembered label other than the off label takes priority over tracks flagged as
        // default.
        if (null != selectedLabel && !selectedLabel.equals(offLabel)) {
            prioritizeSelectedLabel = true;
        }

        for (int i = 0; i < captionFormats.size(); i++) {
            Format captionFormat = captionFormats.get(i);

            MediaTrack track = null;

            boolean bundledSubtitle = true;
            // A format that is null or has no sample MIME type produces no track and is skipped.
            if (captionFormat == null || captionFormat.sampleMimeType == null) {
                bundledSubtitle = false;
            }

            if (bundledSubtitle) {
                // Sideloaded tracks carry a JSON description after the "SIDELOADED" prefix
                boolean sideLoaded = (null != captionFormat && null != captionFormat.id && captionFormat.id.startsWith("SIDELOADED"));

                if (sideLoaded) {
                    // Example: the id SIDELOADED{"file":"en.vtt","label":"English"} leaves the
                    // JSON text after the prefix, giving id "en.vtt" and label "English".
                    String json = captionFormat.id.substring("SIDELOADED".length());
                    try {
                        JSONObject trackJson = new JSONObject(json);

                        String trackId = trackJson.optString("id", null);
                        if (null == trackId) {
                            // Without "id", the "file" value is used; if both are missing the id
                            // stays null.
                            trackId = trackJson.optString("file", null);
                        }

                        TrackKind trackKind = null;
                        if (trackJson.has(("kind"))) {
                            // Kind matching ignores case, and an unknown kind leaves trackKind
                            // null instead of making valueOf throw.
                            String trackKindStr = trackJson.getString("kind").toUpperCase(Locale.US);
                            for (TrackKind kind : TrackKind.values()) {
                                if (kind.name().equals(trackKindStr)) {
                                    trackKind = TrackKind.valueOf(trackKindStr);
                                    break;
                                }
                            }
                        }

                        String label = trackJson.optString("label", null);
                        boolean isDefault = trackJson.optBoolean("default", false);

                        MediaTrack.MediaTrackBuilder trackBuilder = new MediaTrack.MediaTrackBuilder();
                        trackBuilder.id(trackId);
                        trackBuilder.kind(trackKind);
                        trackBuilder.label(label);
                        trackBuilder.isDefault(isDefault);

                        track = trackBuilder.build();

                        // A track with no label gets the default label.
                        if (null == track.getLabel()) {
                            MediaTrack.MediaTrackBuilder replacementTrackBuilder = new MediaTrack.MediaTrackBuilder(track);
                            replacementTrackBuilder.label(defaultLabel);
                            track = replacementTrackBuilder.build();
                        }


                    } catch (JSONException e) {
                        // On malformed JSON the track stays null, so the format is skipped.
                        e.printStackTrace();
                    }
                } else {
                    String captionLabel = captionFormat.label;
                    if (null == captionLabel) {
                        // Falls back to a label derived from the language, passing defaultLabel as
                        // the fallback.
                        captionLabel = ActivityHelper.getLanguageLabel(captionFormat.language, defaultLabel);
                    }

                    if (null != captionFormat.id && captionFormat.id.contains(":")) {
                        // Example: the id "3:English CC" with label "English" gives idLabel
                        // "English CC", which then replaces the label.
                        String idLabel = captionFormat.id.split(":")[1];
                        if (idLabel.contains(captionLabel)) {
                            // Use longer / more descriptive identifier if necessary
                            captionLabel = idLabel;
                        }
                    }


                    MediaTrack.MediaTrackBuilder trackBuilder = new MediaTrack.MediaTrackBuilder();
                    // Only a selectionFlags value of exactly 4, ExoPlayer's autoselect flag, marks
                    // the track as default; combined flag values do not.
                    trackBuilder.isDefault(captionFormat.selectionFlags == 4);
                    trackBuilder.kind(captionsKind);
                    trackBuilder.id(captionFormat.id);
                    trackBuilder.label(captionLabel);

                    track = trackBuilder.build();
                }
            }

            // A track for which tracks.contains is true is skipped and gets no positions entry.
            if (track != null && !tracks.contains(track)) {
                boolean trackIsDefault = track.isDefault();
                boolean trackMatchesSelectedLabel = selectedLabel != null && selectedLabel.equals(track.getLabel());

                // Rough check for CEA-608 / 708 captions by mime type
                boolean isCea608 = null != captionFormat && null != captionFormat.sampleMimeType && captionFormat.sampleMimeType.equals("application/cea-608");

                boolean isCea708 = null != captionFormat && null != captionFormat.sampleMimeType && captionFormat.sampleMimeType.equals("application/cea-708");

                // The off entry is added only in front of the first real track, so a load with no
                // usable formats leaves the list empty.
                if (tracks.isEmpty()) {
                    // Add OFF track if it hasn't yet been added
                    MediaTrack.MediaTrackBuilder trackBuilder = new MediaTrack.MediaTrackBuilder();
                    trackBuilder.id("off");
                    trackBuilder.kind(captionsKind);
                    trackBuilder.label(offLabel);
                    trackBuilder.isDefault(false);
                    tracks.add(trackBuilder.build());
                }
                tracks.add(track);
                // Example: if the first usable format is at i=3, it lands at position 1 after the
                // off entry, and positions maps 1→3.
                int position = tracks.size() - 1;
                positions.put(position, i);
                // Select track if we're keeping track of a track ID
                if ((prioritizeSelectedLabel && trackMatchesSelectedLabel) || (!prioritizeSelectedLabel && trackIsDefault)) {
                    // Each later match overwrites this, so the last matching track wins; with no
                    // match, selectedTrack keeps its previous value.
                    selectedTrack = position;
                    formatIndex = i;
                }
            }
        }

    }
}
