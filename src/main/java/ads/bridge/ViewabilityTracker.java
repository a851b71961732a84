package ads.bridge;

import android.os.Handler;

import player.events.listeners.AdCompleteListener;
import player.events.listeners.ViewableListener;
import player.events.listeners.AdPlayListener;
import player.events.listeners.AdPauseListener;
import player.events.AdCreativeStatusEvent;
import player.events.ViewableEvent;
import player.events.AdPlayEvent;
import player.events.AdPauseEvent;
import sdk.core.base.web.events.source.PlayerEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.ViewableAction;

/**
 * Runs the callback after onViewable has been seen and the playback state has stayed viewable for
 * 2000 ms without interruption. Any loss of viewability cancels the pending check.
 */
public final class ViewabilityTracker implements AdCompleteListener, AdPauseListener, AdPlayListener, ViewableListener {

    private PlayerEventSource adEvents;

    private PlayerEventSource viewabilityEvents;

    private Handler handler;

    private boolean viewable;

    boolean finished;

    Runnable callback;

    private boolean adPlaying;

    public ViewabilityTracker(PlayerEventSource adEventSource, PlayerEventSource viewabilityEventSource, Runnable runnable) {
        // Handler() binds to the calling thread's Looper, so construction must happen on a thread
        // that has one.
        this.handler = new Handler();
        this.viewable = true;
        this.finished = false;
        this.callback = null;
        this.adPlaying = false;
        this.adEvents = adEventSource;
        this.viewabilityEvents = viewabilityEventSource;
        ((PlayerEventSource) viewabilityEventSource).addListener(ViewableAction.VIEWABLE, this);
        PlayerEventSource adListenerSource = (PlayerEventSource) adEventSource;
        adListenerSource.addListener(AdEventType.AD_COMPLETE, this);
        adListenerSource.addListener(AdEventType.AD_PAUSE, this);
        adListenerSource.addListener(AdEventType.AD_PLAY, this);
        this.callback = runnable;
    }

    @Override
    public final void onAdStart(AdCreativeStatusEvent adStartEvent) {
        // A new ad cancels every pending check on this handler and lets the callback run again.
        this.handler.removeCallbacksAndMessages(null);
        this.finished = false;
    }

    @Override
    public final void onPlaybackStateChanged(ViewableEvent playbackStateEvent) {
        boolean nowViewable = playbackStateEvent.isViewable();
        if (nowViewable != this.viewable) {
            if (!nowViewable) {
                // Losing viewability drops the pending check, so the full 2000 ms has to pass
                // again once viewability returns.
                this.handler.removeCallbacksAndMessages(null);
            } else if (this.adPlaying && !this.finished) {
                // A check is restarted only while an ad is playing and the callback has not yet
                // run.
                this.handler.postDelayed(new PendingCheck(this), 2000L);
            }
        }
        this.viewable = nowViewable;
    }

    @Override
    public final void onViewable(AdPlayEvent viewableEvent) {
        this.adPlaying = true;
        // The callback runs once both conditions have held for two seconds
        if (this.viewable && !this.finished) {
            // Repeated onViewable calls can post several checks. The finished flag in PendingCheck
            // turns every check after the first into a no-op.
            this.handler.postDelayed(new PendingCheck(this), 2000L);
        }
    }

    public final void release() {
        ((PlayerEventSource) this.adEvents).removeListener(AdEventType.AD_COMPLETE, this);
        ((PlayerEventSource) this.adEvents).removeListener(AdEventType.AD_PAUSE, this);
        ((PlayerEventSource) this.adEvents).removeListener(AdEventType.AD_PLAY, this);
        ((PlayerEventSource) this.viewabilityEvents).removeListener(ViewableAction.VIEWABLE, this);
    }

    @Override
    public final void onViewableLost(AdPauseEvent viewableLostEvent) {
        this.adPlaying = false;
        this.handler.removeCallbacksAndMessages(null);
    }
}
