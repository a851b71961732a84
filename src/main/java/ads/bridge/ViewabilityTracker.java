/*
 * Runs a callback after an ad has stayed both playing and viewable for two seconds. onViewable and
 * onViewableLost set adPlaying. onPlaybackStateChanged tracks viewable from the playback state.
 * When either condition turns false, every pending post is removed from the handler. When it turns
 * true while the other still holds, a PendingCheck is posted two seconds ahead. finished is set by
 * PendingCheck and cleared by onAdStart; it blocks further posts.
 */
package ads.bridge;

import android.os.Handler;

import app.core.sdk.api.events.listeners.AdStartListener;
import app.core.sdk.api.events.listeners.PlaybackStateListener;
import app.core.sdk.api.events.listeners.ViewableListener;
import app.core.sdk.api.events.listeners.ViewableLostListener;
import app.core.sdk.api.events.AdStartEvent;
import app.core.sdk.api.events.PlaybackStateEvent;
import app.core.sdk.api.events.ViewableEvent;
import app.core.sdk.api.events.ViewableLostEvent;
import app.ads.bridge.player.events.sources.EventListener;
import app.ads.bridge.player.events.sources.PlayerEventSource;
import app.ads.bridge.player.events.types.AdEventType;
import app.ads.bridge.player.events.types.ViewableEventType;

public final class ViewabilityTracker implements AdStartListener, ViewableLostListener, ViewableListener, PlaybackStateListener {

    private PlayerEventSource adEvents;

    private PlayerEventSource viewabilityEvents;

    /**
     * Created with no argument, so it uses the Looper of the constructing thread. It only ever
     * holds PendingCheck posts, so removeCallbacksAndMessages(null) clears just those.
     */
    private Handler handler;

    /**
     * Starts true, so the first onViewable can post a check before any playback-state event
     * arrives.
     */
    private boolean viewable;

    /**
     * Package-private so that PendingCheck can read and set it.
     */
    boolean finished;

    Runnable callback;

    private boolean adPlaying;

    public ViewabilityTracker(PlayerEventSource adEventSource, PlayerEventSource viewabilityEventSource, Runnable runnable) {
        this.handler = new Handler();
        this.viewable = true;
        this.finished = false;
        this.callback = null;
        this.adPlaying = false;
        this.adEvents = adEventSource;
        this.viewabilityEvents = viewabilityEventSource;
        ((EventListener) viewabilityEventSource).addListener(ViewableEventType.VIEWABLE, this);
        EventListener adListenerSource = (EventListener) adEventSource;
        adListenerSource.addListener(AdEventType.AD_COMPLETE, this);
        adListenerSource.addListener(AdEventType.AD_PAUSE, this);
        adListenerSource.addListener(AdEventType.AD_PLAY, this);
        this.callback = runnable;
    }

    @Override
    public final void onAdStart(AdStartEvent adStartEvent) {
        // Drops a check still pending from the previous ad and re-arms the callback for this one.
        this.handler.removeCallbacksAndMessages(null);
        this.finished = false;
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateEvent playbackStateEvent) {
        boolean nowViewable = playbackStateEvent.isViewable();
        // Only a real change acts; a repeated value just reassigns the field.
        if (nowViewable != this.viewable) {
            if (!nowViewable) {
                this.handler.removeCallbacksAndMessages(null);
            } else if (this.adPlaying && !this.finished) {
                this.handler.postDelayed(new PendingCheck(this), 2000L);
            }
        }
        this.viewable = nowViewable;
    }

    @Override
    public final void onViewable(ViewableEvent viewableEvent) {
        this.adPlaying = true;
        // The callback runs once both conditions have held for two seconds
        if (this.viewable && !this.finished) {
            this.handler.postDelayed(new PendingCheck(this), 2000L);
        }
    }

    /**
     * Removes the four registrations made in the constructor.
     */
    public final void release() {
        ((EventListener) this.adEvents).removeListener(AdEventType.AD_COMPLETE, this);
        ((EventListener) this.adEvents).removeListener(AdEventType.AD_PAUSE, this);
        ((EventListener) this.adEvents).removeListener(AdEventType.AD_PLAY, this);
        ((EventListener) this.viewabilityEvents).removeListener(ViewableEventType.VIEWABLE, this);
    }

    @Override
    public final void onViewableLost(ViewableLostEvent viewableLostEvent) {
        this.adPlaying = false;
        this.handler.removeCallbacksAndMessages(null);
    }
}
