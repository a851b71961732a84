package app.player.events2;

import android.os.Handler;

import com.longtailvideo.jwplayer.player.g_2;
import com.longtailvideo.jwplayer.player.m_2;

import sdk.api.media.core.events.AdBreakEndEvent;
import sdk.api.media.core.events.AdBreakStartEvent;
import sdk.api.media.core.events.ContentTimeSource;
import sdk.api.media.core.events.ErrorReport;
import sdk.api.media.core.events.listeners.PlaybackListener;
import sdk.api.media.core.events.listeners.SeekListener;
import sdk.api.media.core.events.listeners.StateListener;
import sdk.api.media.core.models.ads.AdClient;
import sdk.api.setup.lifecycle.callbacks.SetupCallback;
import sdk.api.setup.lifecycle.callbacks.SetupCompletedEvent;
import sdk.internal.core.bridge.events.sources.AdEventSource;
import sdk.internal.core.bridge.events.sources.PlayerEventSource;
import sdk.internal.core.bridge.events.sources.SetupEventSource;
import sdk.internal.core.bridge.events.sources.TimeEventSource;
import sdk.internal.core.bridge.events.types.AdEventType;
import sdk.internal.core.bridge.events.types.ErrorLevelEvent;
import sdk.internal.core.bridge.events.types.ProgressEventType;
import sdk.internal.core.bridge.events.types.SetupEvent;
import app.playback.ExoVideoPlayer;

/**
 * Publishes content time to the time listeners on a 50 ms handler loop. The loop stops during VAST
 * ad breaks and on errors.
 */
public final class AdBreakTracker implements SetupCallback, StateListener, PlaybackListener, SeekListener {
    private final TimeEventSource[] listeners;
    public final Handler handler;
    private final AdEventSource adEvents;
    private final PlayerEventSource playerEvents;
    private final SetupEventSource setupEvents;

    public final Runnable pollTask = this::pollPosition;

    /**
     * Must be set before pollPosition first runs, because it is dereferenced without a null check.
     */
    public ExoVideoPlayer player;
    private boolean adBreakActive = false;

    public AdBreakTracker(Handler handler,
                          TimeEventSource[] listeners,
                          AdEventSource adEvents,
                          PlayerEventSource playerEvents,
                          SetupEventSource setupEvents) {
        this.listeners = listeners;
        this.handler = handler;
        this.adEvents = adEvents;
        this.playerEvents = playerEvents;
        this.setupEvents = setupEvents;

        // Registered last, after every field is assigned, so callbacks never see unset fields.
        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        playerEvents.addListener(ErrorLevelEvent.ERROR, this);
        setupEvents.addListener(SetupEvent.SETUP, this);
    }

    @Override
    public final void onSetup(SetupCompletedEvent event) {
        // A new setup clears the ad flag so polling can run again.
        adBreakActive = false;
    }

    public final void pollPosition() {
        // Publishes the current time to the listeners every 50 ms while no ad break is active.
        if (!adBreakActive) {
            // Removing pending posts first keeps a single poll scheduled when pollPosition is also
            // called directly.
            handler.removeCallbacks(pollTask);

            ExoVideoPlayer current = player;
            m_2 mediaPlayer = current.mediaPlayer;
            ContentTimeSource source;
            // With no media player nothing is dispatched, but the loop still reschedules.
            if (mediaPlayer == null) {
                source = null;
            } else {
                double position = !current.dvr && !current.live ? ((g_2) mediaPlayer).h() : current.streamPosition;
                double duration;
                if (current.live && !current.dvr) {
                    // Live without DVR reports a fixed -1000, sent as -1.0.
                    duration = -1000.0;
                } else if (current.dvr) {
                    // DVR negates the duration and offsets a positive streamPosition by it. For
                    // example, streamPosition 30000 and i() 120000 give -90.0 and -120.0.
                    duration = ((g_2) current.mediaPlayer).i() * -1L;
                    long streamPosition = current.streamPosition;
                    if (streamPosition > 0L) {
                        position = streamPosition + duration;
                    }
                } else {
                    duration = ((g_2) current.mediaPlayer).i();
                }
                // Both values are divided by 1000 before dispatch.
                source = new ContentTimeSource(current.owner, position / 1000.0, duration / 1000.0);
            }
            if (source != null) {
                for (TimeEventSource listener : listeners) {
                    listener.dispatch(ProgressEventType.TIME, source);
                }
            }

            handler.postDelayed(pollTask, 50);
        }
    }

    @Override
    public final void onVastAdStart(AdBreakStartEvent event) {
        if (event.getClient() == AdClient.VAST) {
            // Cancels the pending poll; while adBreakActive is true pollPosition does nothing, so
            // polling stays stopped.
            handler.removeCallbacks(pollTask);
            adBreakActive = true;
        }
    }

    @Override
    public final void onVastAdEnd(AdBreakEndEvent event) {
        if (event.getClient() == AdClient.VAST) {
            // Only clears the flag; polling resumes only when pollPosition is run or posted again.
            adBreakActive = false;
        }
    }

    @Override
    public final void onError(ErrorReport report) {
        // Stops polling for any error, whatever the ad state.
        handler.removeCallbacks(pollTask);
    }

}
