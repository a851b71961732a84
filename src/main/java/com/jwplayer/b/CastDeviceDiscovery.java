/*
 * Keeps a set of the ids of media routes that match the remote-playback selector, and tells
 * PageCastState whether that set is empty. A lifecycle resume adds the router callback with active
 * scanning and rebuilds the set from the router's current routes. A pause removes the callback, so
 * route changes during the pause are not heard until the next resume rebuilds the set. The
 * constructor registers for resume, pause and the setup READY event, then scans at once; READY
 * sends the page the whole state again.
 */
package com.jwplayer.b;

import android.os.Handler;
import android.webkit.WebView;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleResumeObserver;
import com.jwplayer.lifecycle.LifecyclePauseObserver;

import java.util.HashSet;
import java.util.Set;

import player.events.ReadyEvent;
import player.events.listeners.ReadyListener;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.SetupEventType;
import sdk.core.base.web.tracks.TrackSelectionSettings;

/**
 * Looks for cast devices while the Activity is resumed and keeps the cast state's availability: a
 * device is available while at least one remote-playback route is. The state is sent to the page
 * once its player is ready, and on every change after that.
 */
public final class CastDeviceDiscovery extends MediaRouter.Callback implements ReadyListener, LifecycleResumeObserver, LifecyclePauseObserver {
    static final String CATEGORY_REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK";

    private final MediaRouter router;
    private final PageCastState state;
    private final MediaRouteSelector selector =
            new MediaRouteSelector.Builder().addControlCategory(CATEGORY_REMOTE_PLAYBACK).build();
    /**
     * Holds ids, so a route reported twice counts once and removal works by id.
     */
    private final Set<String> routes = new HashSet<>();
    /**
     * Guards against a second addCallback or removeCallback when resume or pause comes twice in a
     * row.
     */
    private boolean scanning;

    public CastDeviceDiscovery(CastContext castContext, MediaRouter router, PageCastState state, Handler handler, LifecycleEventDispatcher lifecycle,
               SetupEventSource setupEvents, TrackSelectionSettings settings, WebView webView) {
        this.router = router;
        this.state = state;
        lifecycle.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_RESUME, this);
        lifecycle.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_PAUSE, this);
        setupEvents.addListener(SetupEventType.READY, this);
        // Scans straight away instead of waiting for the next resume event.
        onResume();
    }

    public boolean isAvailable() {
        return !routes.isEmpty();
    }

    @Override
    public void onReady(ReadyEvent event) {
        state.send();
    }

    /** Looks for devices again, starting from the routes the router has now. */
    @Override
    public void onResume() {
        if (!scanning) {
            scanning = true;
            router.addCallback(selector, this, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
            // Cleared because routes kept from before the last pause may have gone while no
            // callback was registered.
            routes.clear();
            for (MediaRouter.RouteInfo route : router.getRoutes()) {
                if (route.matchesSelector(selector)) {
                    routes.add(route.getId());
                }
            }
            // PageCastState sends only when availability actually flips, so a rescan that finds
            // the same answer sends nothing.
            state.setAvailable(!routes.isEmpty());
        }
    }

    @Override
    public void onPause() {
        if (scanning) {
            scanning = false;
            router.removeCallback(this);
        }
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        routes.add(route.getId());
        // Any added route makes a device available; only the first one changes the state and sends
        // it.
        state.setAvailable(true);
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
        routes.remove(route.getId());
        // With two routes, removing one leaves one and availability stays true; removing the last
        // sends available false.
        state.setAvailable(!routes.isEmpty());
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
        // Only the name is kept; selecting a route changes neither availability nor the active
        // flag, which the session listener sets.
        state.setDeviceName(route.getName());
    }
}
