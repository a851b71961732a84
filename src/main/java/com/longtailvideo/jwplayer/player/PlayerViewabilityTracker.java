/*
 * Registration is done in the constructor for resume, pause and the setup READY event, but nothing
 * is measured until the first ready event. That event adds the layout and scroll listeners, and
 * from then on every lifecycle, layout and scroll callback runs update. update recomputes
 * viewability from the view and the resumed flag, and reports only when the result differs from
 * the last one reported, with the latest ready event's player.
 */
package com.longtailvideo.jwplayer.player;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleEvent;
import com.jwplayer.lifecycle.LifecycleResumeObserver;
import com.jwplayer.lifecycle.LifecyclePauseObserver;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.player.events2.LoaderHolder;
import player.AdsManager2;
import player.events.ReadyEvent;
import player.events.ViewableEvent;
import player.events.listeners.ReadyListener;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.ViewabilityEventSource;
import sdk.core.base.web.events.type.SetupEventType;
import sdk.core.base.web.events.type.ViewableEventType;

/**
 * Tracks whether the player view is viewable: shown, with at least half of its area on screen,
 * while its Activity is resumed. From the player's ready event on, each change is a VIEWABLE event
 * of that player on the sources in {@link #sources}.
 */
public final class PlayerViewabilityTracker implements ReadyListener, LifecycleResumeObserver, LifecyclePauseObserver, ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener {
    /** The sources told of each change; the player API takes its own out while destroyed. */
    public final Set<ViewabilityEventSource> sources = new CopyOnWriteArraySet<>();

    private final View playerView;
    private final Rect visible = new Rect();
    private AdsManager2 player;
    private boolean ready;
    /**
     * Starts true so that a player that becomes ready before any resume callback can still count
     * as viewable.
     */
    private boolean resumed = true;
    /**
     * Boxed so null means nothing has been reported yet; the first update after ready always
     * sends, even when the result is false.
     */
    private Boolean viewable;

    public PlayerViewabilityTracker(LifecycleEventDispatcher lifecycle, View playerView, LoaderHolder page, SetupEventSource setupEvents,
               AdEventSource adEvents) {
        this.playerView = playerView;
        lifecycle.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycle.addObserver(LifecycleEvent.ON_PAUSE, this);
        setupEvents.addListener(SetupEventType.READY, this);
    }

    @Override
    public void onReady(ReadyEvent event) {
        player = event.getPlayer();
        // onReady can run again for a later player; this guard keeps the tree listeners from being
        // added twice, while the player and the update still refresh.
        if (!ready) {
            ready = true;
            ViewTreeObserver observer = playerView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(this);
            observer.addOnScrollChangedListener(this);
        }
        update();
    }

    @Override
    public void onResume() {
        resumed = true;
        update();
    }

    @Override
    public void onPause() {
        resumed = false;
        update();
    }

    @Override
    public void onGlobalLayout() {
        update();
    }

    @Override
    public void onScrollChanged() {
        update();
    }

    private void update() {
        if (!ready) {
            return;
        }
        // Multiplied as long so a large view cannot overflow int; a zero area (not laid out yet)
        // is never viewable.
        long area = (long) playerView.getWidth() * playerView.getHeight();
        // Doubling avoids a division: a 1000x500 view has area 500000, so 1000x250 visible gives
        // 500000 and is viewable, while 1000x249 is not. getGlobalVisibleRect returns false when
        // no part is on screen.
        boolean now = resumed && area > 0 && playerView.isShown() && playerView.getGlobalVisibleRect(visible)
                && 2L * visible.width() * visible.height() >= area;
        if (viewable != null && viewable == now) {
            return;
        }
        viewable = now;
        // The copy-on-write set lets sources be added or removed while an event is being sent.
        for (ViewabilityEventSource source : sources) {
            source.onEvent(ViewableEventType.VIEWABLE, new ViewableEvent(player, now));
        }
    }
}
