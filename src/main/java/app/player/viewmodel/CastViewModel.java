/*
 * Drives the cast menu: it turns the menu's buttons and route discovery on and off, and publishes
 * cast availability, the selected route's name and id, and the connection state as LiveData for
 * views to observe. The constructor creates a Cast SessionManagerListener and a MediaRouter
 * callback only when the cast module indicator class can be loaded. The session listener writes
 * the connection state, and the route callback records the selected route. setAttached pauses
 * playback while the menu is open and resumes it on close, and connectToRoute and disconnect both
 * end by closing the menu. Most operations do nothing, or force the menu off, when the router or
 * the session manager is null.
 */
package app.player.viewmodel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import app.core.util.view.ViewUtils;
import app.player.events2.PlaybackStateTracker;
import app.player.events2.PlayerListener;
import app.player.events2.ReservedMarker;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import webview.events.PlaybackEventType;
import sdk.core.base.modules.ModuleClassChecker;
import sdk.core.base.modules.ModuleFlag;
import player.PlayerState;
import app.player.core.api.config.PlayerConfig;
import player.events.IdleEvent;
import player.events.PlayEvent;
import player.events.listeners.IdleListener;
import player.events.listeners.PlayListener;
import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import player.ui.controls.AutoHideController;
import app.player.state.ConnectionState;

import java.util.List;
import java.util.Objects;

/**
 * The view model for the cast menu button.
 */
public final class CastViewModel extends BaseViewModel implements PlayListener, IdleListener {

    /**
     * Player state captured each time the menu opens; a PLAYING value makes the next close call
     * play(), after which it is reset to null.
     */
    private PlayerState mCurrentState;
    private final ControllablePlayer mPlayer;
    /**
     * Cast to PlaybackStateTracker in setAttached to read the live player state; set to null by
     * destroy.
     */
    private PlayerListener mPlaybackState;
    /**
     * Views shown and hidden together with the menu; destroy empties and drops the list, so
     * nothing that touches them may run after destroy.
     */
    private List<View> mCastButtons;
    private AutoHideController mVisibilityController;
    private MediaRouter mMediaRouter;
    private SessionManager mSessionManager;
    private PlaybackEventSource mPlayerEvents;
    private final ReservedMarker mCastInfo;
    /**
     * Created only when the cast module indicator class is loadable, otherwise null; its callbacks
     * write mConnectionState and mRouteId.
     */
    private SessionManagerListener mSessionListener;
    /**
     * Created under the same condition; registered with active scanning only while the menu is
     * attached, and stores the name and id of each route the router selects.
     */
    private MediaRouter.Callback mRouteCallback;
    /**
     * Matches only routes offering the remote-playback control category; built in the same branch
     * as the callback.
     */
    private MediaRouteSelector mRouteSelector;
    /**
     * Set true on IDLE and, on PLAY, to whether the session is CONNECTED; never written without
     * both a router and a session manager, so it then holds no value.
     */
    private final MutableLiveData<Boolean> mCastAvailable;
    private final MutableLiveData<String> mRouteName;
    /**
     * Cleared to null when a session ends or disconnect() runs, so null means no selected cast
     * route.
     */
    private final MutableLiveData<String> mRouteId;
    /**
     * Holds no value until a session event or disconnect() writes it; comparisons against
     * CONNECTED then fail, which every reader here treats as not connected.
     */
    private final MutableLiveData<ConnectionState> mConnectionState;

    /**
     * Enable or disable the view model if it is bound.
     */
    @Override
    public final void setAttached(Boolean attached) {
        // Without both a router and a session manager casting cannot work, so whatever the
        // argument, the menu is forced off and the cast buttons hidden.
        if (mMediaRouter == null || mSessionManager == null) {
            super.setAttached(false);
            ViewUtils.setVisible(mCastButtons, false);
            mVisibilityController.setCastMenuVisible(false);
            return;
        }

        // A null argument is treated as a request to detach.
        if (attached == null) {
            attached = false;
        }

        // Listen for changes in route when the menu is visible
        if (attached) {
            // Active scanning is requested only while the menu is open; closing removes the
            // callback again.
            mMediaRouter.addCallback(mRouteSelector, mRouteCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        } else {
            mMediaRouter.removeCallback(mRouteCallback);
        }

        super.setAttached(attached);

        // Show or hide the cast buttons
        ViewUtils.setVisible(mCastButtons, attached);

        // Read once, before deciding whether to pause; a CONNECTED session skips the pause.
        ConnectionState connState = mConnectionState.getValue();
        if (attached) {
            // Recorded whether or not a pause follows, so opening during PLAYING records PLAYING
            // both with and without a connected session.
            mCurrentState = ((PlaybackStateTracker) mPlaybackState).state;
            // Pause playback while the menu is open, unless already casting
            if (((PlaybackStateTracker) mPlaybackState).state == PlayerState.PLAYING) {
                if (connState != ConnectionState.CONNECTED) {
                    ((PlayerControls) mPlayer).pause();
                }
            }
        }
        // Example: the menu opens while PLAYING (PLAYING recorded, player paused) and then closes
        // with false; mCurrentState is PLAYING, so it is cleared and play() runs. Opening while
        // PAUSED records PAUSED, and closing leaves the player paused.
        if (!attached && mCurrentState == PlayerState.PLAYING) {
            // Resume the playback that was paused when the menu was opened
            mCurrentState = null;
            ((PlayerControls) mPlayer).play();
        }

        // Reported last, after any pause or resume, so the auto-hide controller sees the final
        // menu visibility.
        mVisibilityController.setCastMenuVisible(attached);
    }

    /**
     * Initialize dependencies and state of the view model.
     */
    public CastViewModel(@NonNull ControlsEventSource controlsHost,
                         @NonNull ControllablePlayer player,
                         @NonNull PlayerListener playbackState,
                         @NonNull List<View> castButtons,
                         @NonNull AutoHideController visibilityController,
                         @Nullable MediaRouter router,
                         @Nullable SessionManager sessionManager,
                         @NonNull PlaybackEventSource playerEvents,
                         @NonNull ReservedMarker info) {
        super(controlsHost);
        mPlayer = player;
        mPlaybackState = playbackState;
        mCastButtons = castButtons;
        mVisibilityController = visibilityController;
        mMediaRouter = router;
        mSessionManager = sessionManager;
        mPlayerEvents = playerEvents;
        mCastInfo = info;

        // The Chromecast module is present only if its indicator class can be loaded
        ModuleFlag chromecast = ModuleFlag.CHROMECAST;
        // The loaded field keeps a positive result, so the class lookup repeats only while it is
        // still false.
        if (!chromecast.loaded) {
            chromecast.loaded = ModuleClassChecker.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator");
        }
        if (chromecast.loaded) {
            // Successful start and resume map to CONNECTED; failures, suspension and end map to
            // DISCONNECTED; the starting, ending and resuming callbacks change nothing.
            mSessionListener = new SessionManagerListener<Session>() {
                @Override
                public void onSessionStarting(Session session) {
                }

                @Override
                public void onSessionStarted(Session session, String sessionId) {
                    mConnectionState.setValue(ConnectionState.CONNECTED);
                }

                @Override
                public void onSessionStartFailed(Session session, int error) {
                    mConnectionState.setValue(ConnectionState.DISCONNECTED);
                }

                @Override
                public void onSessionEnding(Session session) {
                }

                @Override
                public void onSessionEnded(Session session, int error) {
                    mConnectionState.setValue(ConnectionState.DISCONNECTED);
                    // Ending a session also clears the route id; the route name keeps its last
                    // value.
                    mRouteId.setValue(null);
                }

                @Override
                public void onSessionResuming(Session session, String sessionId) {
                }

                @Override
                public void onSessionResumed(Session session, boolean wasSuspended) {
                    mConnectionState.setValue(ConnectionState.CONNECTED);
                }

                @Override
                public void onSessionResumeFailed(Session session, int error) {
                    mConnectionState.setValue(ConnectionState.DISCONNECTED);
                }

                @Override
                public void onSessionSuspended(Session session, int reason) {
                    mConnectionState.setValue(ConnectionState.DISCONNECTED);
                }
            };
            mRouteCallback = new MediaRouter.Callback() {
                @Override
                public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                    // Fires when the router selects a route, for example after connectToRoute; the
                    // connection state itself is left to the session listener.
                    mRouteName.setValue(route.getName());
                    mRouteId.setValue(route.getId());
                }
            };
            mRouteSelector = new MediaRouteSelector.Builder().addControlCategory(
                    "android.media.intent.category.REMOTE_PLAYBACK").build();
        }
        // The LiveData objects must exist before the connected-session check below, which calls
        // the listener and writes mConnectionState.
        mCastAvailable = new MutableLiveData<>();
        mRouteName = new MutableLiveData<>();
        mRouteId = new MutableLiveData<>();
        mConnectionState = new MutableLiveData<>();
        mRouteName.setValue(null);
        mRouteId.setValue(null);

        if (mMediaRouter != null && mSessionManager != null) {
            if (!chromecast.loaded) {
                chromecast.loaded = ModuleClassChecker.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator");
            }
            if (chromecast.loaded) {
                // Pick up a cast session that is already connected
                mSessionManager.addSessionManagerListener(mSessionListener, CastSession.class);
                // A session that is already connected is passed to onSessionStarted so the state
                // starts as CONNECTED instead of empty.
                CastSession castSession = mSessionManager.getCurrentCastSession();
                if (castSession != null && castSession.isConnected()) {
                    mSessionListener.onSessionStarted(castSession, castSession.getSessionId());
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bind(@NonNull PlayerConfig config) {
        super.bind(config);

        // This object handles both events: IDLE marks casting available, PLAY recomputes it from
        // the connection state.
        mPlayerEvents.addListener(PlaybackEventType.IDLE, this);
        mPlayerEvents.addListener(PlaybackEventType.PLAY, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void unbind() {
        super.unbind();

        // Removes exactly the two listeners that bind added.
        mPlayerEvents.removeListener(PlaybackEventType.IDLE, this);
        mPlayerEvents.removeListener(PlaybackEventType.PLAY, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void destroy() {
        super.destroy();

        mPlaybackState = null;
        mPlayerEvents = null;
        mVisibilityController = null;

        // The caller's list is emptied in place before the reference is dropped.
        mCastButtons.clear();
        mCastButtons = null;

        // Registration only happens with both services present, so removal uses the same guard.
        if (mMediaRouter != null && mSessionManager != null) {
            mMediaRouter.removeCallback(mRouteCallback);
            mSessionManager.removeSessionManagerListener(mSessionListener, CastSession.class);
        }

        // With these nulled, onIdle, onPlay, connectToRoute and disconnect do nothing afterwards.
        mMediaRouter = null;
        mSessionManager = null;
        mRouteSelector = null;
        mRouteCallback = null;
        mSessionListener = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onIdle(@NonNull IdleEvent event) {
        if (mMediaRouter != null && mSessionManager != null) {
            // Availability becomes true on every IDLE while both services exist, whatever the
            // connection state.
            mCastAvailable.setValue(true);
        }
    }

    /**
     * Connect to the given route provider.
     */
    public final void connectToRoute(@NonNull MediaRouter.RouteInfo route) {
        if (mMediaRouter != null && mSessionManager != null) {
            // The return value is unused; this throws NullPointerException when mCastInfo is null,
            // before any route is selected.
            Objects.requireNonNull(mCastInfo);

            // The router then reports the selection to the route callback, which stores the
            // route's name and id.
            mMediaRouter.selectRoute(route);

            // Closing the menu here also resumes playback if it was PLAYING when the menu opened.
            setAttached(false);
        }
    }

    /**
     * Disconnect from the current cast provider route.
     */
    public final void disconnect() {
        if (mMediaRouter != null && mSessionManager != null) {
            mMediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
            // Written directly so observers see DISCONNECTED and a null id at once, without
            // waiting for a session callback.
            mConnectionState.setValue(ConnectionState.DISCONNECTED);
            mRouteId.setValue(null);

            setAttached(false);
        }
    }

    /**
     * Return the name of the provider route for the current cast session.
     */
    @NonNull
    public final LiveData<String> getRouteName() {
        // Exposed read-only; only the route callback writes the name.
        return mRouteName;
    }

    /**
     * Return an observable state of the cast connection.
     */
    @NonNull
    public final LiveData<ConnectionState> getConnectionState() {
        return mConnectionState;
    }

    /**
     * Return the id of the provider route for the current cast session.
     */
    @NonNull
    public final LiveData<String> getRouteId() {
        return mRouteId;
    }

    /**
     * Return whether casting is available for this configuration.
     */
    @NonNull
    public final LiveData<Boolean> getCastAvailable() {
        return mCastAvailable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPlay(@NonNull PlayEvent event) {
        if (mMediaRouter != null && mSessionManager != null) {
            ConnectionState state = mConnectionState.getValue();
            // Example: PLAY with a CONNECTED session gives true; with DISCONNECTED or no value yet
            // it gives false, withdrawing the availability that IDLE set.
            boolean casting = state == ConnectionState.CONNECTED;
            mCastAvailable.setValue(casting);
        }
    }
}
