package ads.jwplayer.ima;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleResumeObserver;
import com.jwplayer.lifecycle.LifecyclePauseObserver;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.ExoPlayerController;
import com.longtailvideo.jwplayer.player.EventRegistry;
import com.longtailvideo.jwplayer.player.PlayerHost;
import com.longtailvideo.jwplayer.player.JwPlayer;

import app.player.javascript.ReadyCallback;
import app.player.javascript.UrlResolver;
import app.player.timer.ProgressTimer;
import app.player.events2.Observer;
import app.player.events2.PlayerController;
import app.player.events2.PlayerListener;
import app.player.events2.PlaybackStateTracker;
import app.playback.ActivePlayerHolder;
import app.player.events3.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoAdPlayer implementation for the JW Player.
 */
public class ImaAdPlayerAdapter implements
        VideoAdPlayer,
        ReadyCallback,
        LifecycleResumeObserver,
        LifecyclePauseObserver, PlaybackListener {


    private final LifecycleEventDispatcher lifecycleDispatcher;
    private final JwPlayer playerApi;
    private final Observer adUiController;
    private final UrlResolver urlResolver;
    private final PlayerListener playbackState;

    // Keep a list of callbacks that the main IMA component registers to us
    private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>(1);

    // The MediaPlayer instance allocated by JW when it's available.
    private PlayerHost mediaPlayer;

    // The resolved ad url currently loaded into the player
    private String adUrl = "";

    // The position/elapsed time JW returns is only valid once it starts playing
    // this flag keeps track of when the player is finally playing the requested content.
    private boolean started;

    // Keeps the last position and duration reported
    private long lastPositionMs = -1;
    /**
     * Both start at -1, meaning nothing reported yet, and resetPlayback returns them to -1.
     * lastPositionMs is also the start position for loadMedia, so a reload after onPause() continues
     * from the saved point.
     */
    private long durationMs = -1;

    // A timer that reports the current playback position
    private ProgressTimer positionTimer;
    private AdMediaInfo currentMediaInfo;

    /**
     * Set by loadAd when the resolved url differs from adUrl. The next READY-and-playing state
     * then reports onPlay instead of onResume and clears the flag.
     */
    private boolean adChanged = false;

    private ActivePlayerHolder activePlayerHolder;

    /**
     * Handed to every ProgressTimer created in onPlayerStateChanged.
     */
    ImaAdEventReporter reporter;

    /**
     * Creates a new ImaAdPlayerAdapter
     *
     * @param lifecycleDispatcher A LifecycleEvent dispatcher to listen for JW LifecycleEvents
     * @param mediaPlayerApi      the JW media player api
     * @param adUiController      The ads ui controller
     * @param playbackState               the player session state
     * @param activePlayerHolder   the holder used for the active player session
     * @param urlResolver         the resolver for the ad media urls
     */
    public ImaAdPlayerAdapter(
            LifecycleEventDispatcher lifecycleDispatcher, JwPlayer mediaPlayerApi,
            Observer adUiController, PlayerListener playbackState,
            ActivePlayerHolder activePlayerHolder, UrlResolver urlResolver) {
        this.lifecycleDispatcher = lifecycleDispatcher;
        this.adUiController = adUiController;
        this.playbackState = playbackState;
        this.playerApi = mediaPlayerApi;
        this.activePlayerHolder = activePlayerHolder;
        this.urlResolver = urlResolver;
        // Registered for both pause and resume; onPause() and onResume() only act while started is set.
        lifecycleDispatcher.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_PAUSE, this);
        lifecycleDispatcher.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_RESUME, this);
    }

    /**
     * Callbacks hear about the error only while started is set; otherwise it is only printed.
     */
    @Override
    public final void onError(Exception exception) {
        exception.printStackTrace();

        if (started) {
            for (VideoAdPlayerCallback callback : callbacks) {
                callback.onError(currentMediaInfo);
            }
        }
    }

    /**
     * While an ad is running, this stops progress reporting and saves the position. It then drops
     * the media player so resumePlayback reloads from that position.
     */
    @Override
    public final void onPause() {
        if (started) {
            if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
            lastPositionMs = ((PlayerCore) mediaPlayer).getPosition();

            // hand control back to the main content player
            ((ExoPlayerController) playerApi).clearState(false);

            // set to null so that a fresh media player instance is created on the next resume
            this.mediaPlayer = null;
        }
    }

    /**
     * Does nothing unless started is set; resumePlayback reloads the media if onPause() dropped the
     * player.
     */
    @Override
    public final void onResume() {
        if (!this.started) {
            return;
        }
        resumePlayback();
    }

    /**
     * Maps player states to IMA callbacks and keeps the position timer running only while ready
     * and playing. Callbacks fire only while started is set.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }
                break;

            case Player.STATE_READY:
                if (playWhenReady) {
                    // The first READY-and-playing state after a new ad reports onPlay; later ones
                    // report onResume.
                    if (adChanged) {
                        adChanged = false;

                        if (started) {
                            for (VideoAdPlayerCallback callback : callbacks) {
                                callback.onPlay(currentMediaInfo);
                            }
                            ((PlayerController) adUiController).onCleared();
                        }
                    } else {
                        if (started) {
                            for (VideoAdPlayerCallback callback : callbacks) {
                                callback.onResume(currentMediaInfo);
                            }
                        }
                    }
                    // The timer is created once and reused until buffering, pause, end or a reset
                    // cancels and nulls it.
                    if (positionTimer == null) {
                        Log.e("IMADBG",
                                "creating position worker with mMediaPlayer = " + mediaPlayer);
                        positionTimer = new ProgressTimer(mediaPlayer, reporter);
                    }

                    positionTimer.start();
                } else {
                    if (started) {
                        for (VideoAdPlayerCallback callback : callbacks) {
                            callback.onPause(currentMediaInfo);
                        }
                    }
                    if (positionTimer != null) {
                        positionTimer.cancel();
                        positionTimer = null;
                    }
                }

                break;

            case Player.STATE_ENDED:
                if (positionTimer != null) {
                    positionTimer.cancel();
                    positionTimer = null;
                }
                if (started) {
                    for (VideoAdPlayerCallback callback : callbacks) {
                        callback.onEnded(currentMediaInfo);
                    }
                }
                break;

            default:
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onTracksChanged() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        // Resolved first so the comparison below uses the same form that loadMedia stores in
        // adUrl.
        String resolvedUrl = urlResolver.resolveUrl(adMediaInfo.getUrl());
        currentMediaInfo = adMediaInfo;
        started = false;

        // Only treat it as a new ad when the resolved url differs from the loaded ad url.
        adChanged = !resolvedUrl.equals(adUrl);
        loadMedia(resolvedUrl);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getVolume() {
        // Volume is a 0..1 float scaled to a percentage, e.g. 0.5 gives 50. With no media player
        // it reports 0.
        float volume = mediaPlayer != null ? ((PlayerCore) mediaPlayer).exoPlayer.getVolume() : 0.0f;
        return (int) (volume * 100.0f);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        // Set before resumePlayback so the callbacks that follow treat the ad as started.
        started = true;
        currentMediaInfo = adMediaInfo;

        resumePlayback();

        activePlayerHolder.setSession(this);
    }

    /**
     * Only acts when the host lifecycle is RESUMED; otherwise playback waits for onResume(). A dropped
     * player is reloaded from adUrl before playback starts.
     */
    final void resumePlayback() {
        if (lifecycleDispatcher.getLifecycle() != null
                && lifecycleDispatcher.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            this.started = true;
            if (mediaPlayer == null) {
                loadMedia(adUrl);
            }
            // loadMedia can still leave the player null, hence the second check.
            if (mediaPlayer != null) {
                ((PlayerCore) mediaPlayer).exoPlayer.setPlayWhenReady(true);
            }
        }
    }

    /**
     * A null url is stored as empty, so later comparisons of adUrl never see null.
     */
    private void loadMedia(String resolvedAdUrl) {
        this.adUrl = resolvedAdUrl == null ? "" : resolvedAdUrl;

        // make sure we hand over control to the main content player
        if (((ExoPlayerController) playerApi).getCore() != null) {
            ((ExoPlayerController) playerApi).clearState(true);
        }

        // Starts at lastPositionMs, which is -1 after a reset and the saved position after onPause().
        this.mediaPlayer =
                ((ExoPlayerController) playerApi).prepare(adUrl, false, lastPositionMs,
                        false, -1, null, 1.0F, null, false);

        // Volume and listener setup apply only when a player was returned.
        if (this.mediaPlayer != null) {
            setMuted(((PlaybackStateTracker) playbackState).muted);
            EventRegistry event = ((PlayerCore) mediaPlayer).getEvents();
            event.addStateListener(this);
            event.addErrorListener(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        // A null media info keeps the previous one for later callbacks.
        if (adMediaInfo != null) {
            currentMediaInfo = adMediaInfo;
        }

        // Pauses only when a non-empty adUrl equals what getUrl() returns.
        if (mediaPlayer != null && adUrl != null && !adUrl.isEmpty() &&
                TextUtils.equals(adUrl, ((ExoPlayerController) playerApi).getUrl())) {
            ((PlayerCore) mediaPlayer).exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        // Unlike release and onReplaced, this leaves adChanged as it was.
        currentMediaInfo = adMediaInfo;

        resetPlayback();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // Clearing adChanged as well as the playback state means nothing from the previous ad
        // carries over.
        currentMediaInfo = null;
        adChanged = false;
        resetPlayback();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VideoProgressUpdate getAdProgress() {
        VideoProgressUpdate update;
        // A duration of -1 means not ready, so the IMA not-ready value is used. Callbacks receive
        // the same update either way.
        if (started && mediaPlayer != null && ((PlayerCore) mediaPlayer).getDuration() != -1L) {
            this.lastPositionMs = ((PlayerCore) mediaPlayer).getPosition();
            this.durationMs = ((PlayerCore) mediaPlayer).getDuration();
            update = new VideoProgressUpdate(this.lastPositionMs, this.durationMs);
        } else {
            update = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        for (VideoAdPlayerCallback callback : callbacks) {
            callback.onAdProgress(currentMediaInfo, update);
        }
        return update;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.add(videoAdPlayerCallback);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        callbacks.remove(videoAdPlayerCallback);
    }

    /**
     * Mutes the ad player when the flag is set and unmutes it otherwise, notifying the
     * callbacks of the new volume.
     */
    public final void setMuted(boolean muted) {
        // Without a media player nothing is changed or reported.
        if (mediaPlayer == null) {
            return;
        }
        // true gives volume 0, reported as 0; false gives 1, reported as 100.
        float volume = muted ? 0f : 1f;
        ((PlayerCore) mediaPlayer).exoPlayer.setVolume(volume);
        int volumePercentage = (int) (volume * 100);
        if (started) {
            for (VideoAdPlayerCallback callback : callbacks) {
                callback.onVolumeChanged(currentMediaInfo, volumePercentage);
            }
        }
    }

    /**
     * Same reset as release.
     */
    @Override
    public final void onReplaced() {
        currentMediaInfo = null;
        adChanged = false;
        resetPlayback();
    }

    /**
     * Can be called repeatedly: every step either checks or overwrites state.
     */
    public final void resetPlayback() {
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer = null;
        }
        // The player is only given up when getCore() still returns this same instance.
        if (mediaPlayer != null && ((ExoPlayerController) playerApi).getCore() == mediaPlayer) {
            ((ExoPlayerController) playerApi).clearState(true);
            mediaPlayer = null;
        }

        lastPositionMs = -1;
        durationMs = -1;
        started = false;
        // An empty adUrl makes the next loadAd count any non-empty url as a new ad.
        adUrl = "";
    }
}
