// Stand-in for the Cast framework's session manager. No device is reached: it follows the router,
// starting a cast session (id "<route id>-<n>") on the main looper's next turn after a route is
// selected and ending it when the route is unselected, and tells its listeners of the type they
// registered for.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SessionManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<SessionManagerListener, Class<?>> listeners = new LinkedHashMap<>();
    private CastSession currentSession;
    private int sessionsStarted;

    SessionManager(MediaRouter router) {
        router.addCallback(null, new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                main.post(() -> start(route));
            }

            @Override
            public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route,
                    int reason) {
                end();
            }
        }, 0);
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener,
            Class<T> sessionType) {
        listeners.put(listener, sessionType);
    }

    public <T extends Session> void removeSessionManagerListener(
            SessionManagerListener<T> listener, Class<T> sessionType) {
        // The session type is ignored here, unlike the real manager, so this drops the listener
        // whatever type it was added with.
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    @SuppressWarnings("unchecked")
    private void start(MediaRouter.RouteInfo route) {
        CastSession session = new CastSession(route.getId() + "-" + ++sessionsStarted);
        for (SessionManagerListener listener : listening(session)) {
            listener.onSessionStarting(session);
        }
        session.connected = true;
        currentSession = session;
        for (SessionManagerListener listener : listening(session)) {
            listener.onSessionStarted(session, session.getSessionId());
        }
    }

    @SuppressWarnings("unchecked")
    private void end() {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener listener : listening(session)) {
            listener.onSessionEnding(session);
        }
        session.connected = false;
        currentSession = null;
        for (SessionManagerListener listener : listening(session)) {
            // The stub always reports error 0 and never calls the start-failed, resume or suspend
            // callbacks that the real manager can send.
            listener.onSessionEnded(session, 0);
        }
    }

    private List<SessionManagerListener> listening(Session session) {
        List<SessionManagerListener> list = new ArrayList<>();
        for (Map.Entry<SessionManagerListener, Class<?>> entry : listeners.entrySet()) {
            if (entry.getValue().isInstance(session)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }
}
