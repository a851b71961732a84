package com.longtailvideo.jwplayer.player;

import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * The core over one ExoPlayer: position, duration, tracks and their selection, subtitles, live
 * edge and video surface. Track types are 0 video, 1 audio and 2 subtitles; a track index counts
 * the tracks of that type across all groups.
 */
public final class PlayerCore implements PlayerHost {
    private static final int[] TRACK_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    public final ExoPlayer exoPlayer;
    /** Index of the playing video track, -1 until one is matched. */
    public int videoTrackIndex = -1;
    private final EventRegistry events;

    PlayerCore(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
        this.events = new EventRegistry(exoPlayer);
        exoPlayer.addListener(events);
    }

    /** Position in ms. */
    public long getPosition() {
        return exoPlayer.getCurrentPosition();
    }

    /** Duration in ms, -1 while unknown. */
    public long getDuration() {
        long duration = exoPlayer.getDuration();
        return duration == C.TIME_UNSET ? -1L : duration;
    }

    public EventRegistry getEvents() {
        return events;
    }

    public List<Format> getTracks(int type) {
        List<Format> formats = new ArrayList<>();
        for (Tracks.Group group : groups(type)) {
            for (int i = 0; i < group.length; i++) {
                formats.add(group.getTrackFormat(i));
            }
        }
        return formats;
    }

    /** Index of the selected track of the type, or -1. */
    public int getSelectedTrack(int type) {
        int index = 0;
        for (Tracks.Group group : groups(type)) {
            for (int i = 0; i < group.length; i++, index++) {
                if (group.isTrackSelected(i)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /** Selects the track of the type; a negative index leaves the choice to the player again. */
    public void selectTrack(int type, int index) {
        int trackType = TRACK_TYPES[type];
        TrackSelectionParameters.Builder parameters = exoPlayer.getTrackSelectionParameters().buildUpon().clearOverridesOfType(trackType);
        for (Tracks.Group group : groups(type)) {
            if (index >= 0 && index < group.length) {
                parameters.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), index));
                break;
            }
            index -= group.length;
        }
        exoPlayer.setTrackSelectionParameters(parameters.build());
    }

    public void hideCaptions() {
        setSubtitlesDisabled(true);
    }

    public void showCaptions() {
        setSubtitlesDisabled(false);
    }

    public void seekToLiveEdge() {
        exoPlayer.seekToDefaultPosition();
    }

    public void setVideoSurface(Surface surface) {
        exoPlayer.setVideoSurface(surface);
    }

    /** Sends payload to target on the player's application thread when playback reaches positionMs. */
    public PlayerMessage sendMessage(int positionMs, Object payload, PlayerMessage.Target target) {
        return exoPlayer.createMessage(target).setLooper(exoPlayer.getApplicationLooper())
                .setPosition(positionMs).setPayload(payload).send();
    }

    void release() {
        exoPlayer.removeListener(events);
        exoPlayer.release();
    }

    private void setSubtitlesDisabled(boolean disabled) {
        exoPlayer.setTrackSelectionParameters(exoPlayer.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, disabled).build());
    }

    private List<Tracks.Group> groups(int type) {
        List<Tracks.Group> groups = new ArrayList<>();
        for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() == TRACK_TYPES[type]) {
                groups.add(group);
            }
        }
        return groups;
    }
}
