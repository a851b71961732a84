package com.longtailvideo.jwplayer.player;

import android.view.View;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.video.VideoSize;

import app.player.events3.PlaybackListener;
import app.player.events3.PlaybackParamsListener;
import app.player.events3.PlayerCallback;
import app.player.events3.CueListener;
import app.player.events3.TimelineListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Turns the ExoPlayer's listener calls into the callbacks of the core's listeners, on the player's
 * application thread. State listeners hear of state, selected tracks (onTracksChanged) and video size;
 * error listeners of errors; timeline listeners of the timeline and manifest; playback parameters
 * listeners of the playback parameters; cue listeners of the current cues; the player listener of
 * metadata; the view listener of video sizes (an unknown size, from a disabled video renderer, is
 * no size) and of the first rendered frame.
 */
public final class EventRegistry implements Player.Listener {
    private final Player player;
    private final Set<PlaybackListener> stateListeners = new CopyOnWriteArraySet<>();
    private final Set<PlaybackListener> errorListeners = new CopyOnWriteArraySet<>();
    private final Set<TimelineListener> timelineListeners = new CopyOnWriteArraySet<>();
    private final Set<PlaybackParamsListener> playbackParamsListeners = new CopyOnWriteArraySet<>();
    private final Set<CueListener> cueListeners = new CopyOnWriteArraySet<>();
    private PlayerCallback playerListener;
    private VideoOutput.PlayerViewListener viewListener;

    EventRegistry(Player player) {
        this.player = player;
    }

    public void addStateListener(PlaybackListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(PlaybackListener listener) {
        stateListeners.remove(listener);
    }

    public void addErrorListener(PlaybackListener listener) {
        errorListeners.add(listener);
    }

    public void removeErrorListener(PlaybackListener listener) {
        errorListeners.remove(listener);
    }

    public void addTimelineListener(TimelineListener listener) {
        timelineListeners.add(listener);
    }

    public void removeTimelineListener(TimelineListener listener) {
        timelineListeners.remove(listener);
    }

    public void addPlaybackParamsListener(PlaybackParamsListener listener) {
        playbackParamsListeners.add(listener);
    }

    public void removePlaybackParamsListener(PlaybackParamsListener listener) {
        playbackParamsListeners.remove(listener);
    }

    public void addCueListener(CueListener listener) {
        cueListeners.add(listener);
    }

    public void removeCueListener(CueListener listener) {
        cueListeners.remove(listener);
    }

    public void setPlayerListener(PlayerCallback listener) {
        playerListener = listener;
    }

    /**
     * The view that shows the video, told of each video size after the state listeners, and to
     * lift its shutter once the first frame is rendered.
     */
    public void setViewListener(VideoOutput.PlayerViewListener listener) {
        viewListener = listener;
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
            for (PlaybackListener listener : stateListeners) {
                listener.onPlayerStateChanged(player.getPlayWhenReady(), player.getPlaybackState());
            }
        }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        for (PlaybackListener listener : stateListeners) {
            listener.onTracksChanged();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // A disabled video renderer reports an unknown size, with no video format left to read.
        if (VideoSize.UNKNOWN.equals(videoSize)) {
            return;
        }
        for (PlaybackListener listener : stateListeners) {
            listener.onVideoSizeChanged(videoSize);
        }
        if (viewListener != null) {
            viewListener.onVideoSizeChanged(videoSize);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        if (viewListener != null) {
            viewListener.setShutterVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        for (PlaybackListener listener : errorListeners) {
            listener.onError(error);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        for (TimelineListener listener : timelineListeners) {
            listener.onTimelineChanged(timeline, player.getCurrentManifest());
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        for (PlaybackParamsListener listener : playbackParamsListeners) {
            listener.onPlaybackParametersChanged(parameters);
        }
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        for (CueListener listener : cueListeners) {
            listener.onCuesChanged(cueGroup.cues);
        }
    }

    @Override
    public void onMetadata(Metadata metadata) {
        if (playerListener != null) {
            playerListener.onMetadata(metadata);
        }
    }
}
