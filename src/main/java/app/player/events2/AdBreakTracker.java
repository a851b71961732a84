/*
 * Drives a 50 ms polling loop on a Handler. Each poll reads position and duration from the
 * attached ExoVideoPlayer and sends them as a TIME event to every seek event source. The
 * constructor subscribes to ad break start and end, playback errors and setup completion. A VAST
 * break start or a playback error removes the pending pollTask, which stops the loop. A break end
 * or setup only clears adBreakActive and does not repost, so pollPosition must be called again to
 * resume. player must be assigned before the first poll, since its fields are read without a null
 * check.
 */
package app.player.events2;

import android.os.Handler;

import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.PlayerHost;

import player.events.AdBreakEndEvent;
import player.events.AdBreakStartEvent;
import player.events.TimeEvent;
import player.events.PlaybackErrorEvent;
import player.events.listeners.AdBreakEndListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.AdBreakStartListener;
import sdk.api.media.core.models.ads.AdClient;
import player.events.listeners.SetupCallback;
import player.events.SetupCompleteEvent;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.type.AdEventType;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.SeekEventType;
import sdk.core.base.web.events.type.SetupEventType;
import app.playback.ExoVideoPlayer;

public final class AdBreakTracker implements SetupCallback, AdBreakStartListener, AdBreakEndListener, ErrorListener {
    private final SeekEventSource[] listeners;
    public final Handler handler;
    private final AdEventSource adEvents;
    private final PlaybackEventSource playerEvents;
    private final SetupEventSource setupEvents;

    /**
     * Held as one Runnable instance so removeCallbacks finds exactly the task that postDelayed
     * queued.
     */
    public final Runnable pollTask = this::pollPosition;

    public ExoVideoPlayer player;
    private boolean adBreakActive = false;

    public AdBreakTracker(Handler handler,
                          SeekEventSource[] listeners,
                          AdEventSource adEvents,
                          PlaybackEventSource playerEvents,
                          SetupEventSource setupEvents) {
        this.listeners = listeners;
        this.handler = handler;
        this.adEvents = adEvents;
        this.playerEvents = playerEvents;
        this.setupEvents = setupEvents;

        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        playerEvents.addListener(PlaybackEventType.ERROR, this);
        setupEvents.addListener(SetupEventType.SETUP, this);
    }

    @Override
    public final void onSetup(SetupCompleteEvent event) {
        adBreakActive = false;
    }

    public final void pollPosition() {
        // Publishes the current time to the listeners every 50 ms while no ad break is active.
        if (!adBreakActive) {
            // Removing first keeps at most one queued poll, so a direct call while a poll is
            // pending does not double the rate.
            handler.removeCallbacks(pollTask);

            ExoVideoPlayer current = player;
            PlayerHost mediaPlayer = current.playerHost;
            TimeEvent source;
            // With no player host, this tick sends nothing but still reschedules.
            if (mediaPlayer == null) {
                source = null;
            } else {
                double position = !current.isDvr && !current.isLive ? ((PlayerCore) mediaPlayer).getPosition() : current.seekTargetMs;
                double duration;
                if (current.isLive && !current.isDvr) {
                    // A live stream without DVR gets -1000 ms, which becomes -1 s below.
                    duration = -1000.0;
                } else if (current.isDvr) {
                    // DVR duration is negated and a positive seek target is offset by it: a 120000
                    // ms window with seekTargetMs 30000 gives position -90000, sent as -90 s.
                    duration = ((PlayerCore) current.playerHost).getDuration() * -1L;
                    long streamPosition = current.seekTargetMs;
                    if (streamPosition > 0L) {
                        position = streamPosition + duration;
                    }
                } else {
                    duration = ((PlayerCore) current.playerHost).getDuration();
                }
                // Milliseconds are divided by 1000, so listeners get seconds.
                source = new TimeEvent(current.playerApi, position / 1000.0, duration / 1000.0);
            }
            if (source != null) {
                for (SeekEventSource listener : listeners) {
                    listener.onEvent(SeekEventType.TIME, source);
                }
            }

            handler.postDelayed(pollTask, 50);
        }
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        // Only VAST breaks pause polling; other ad clients leave the loop running.
        if (event.getClient() == AdClient.VAST) {
            handler.removeCallbacks(pollTask);
            adBreakActive = true;
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        if (event.getClient() == AdClient.VAST) {
            adBreakActive = false;
        }
    }

    @Override
    public final void onError(PlaybackErrorEvent report) {
        handler.removeCallbacks(pollTask);
    }

}
