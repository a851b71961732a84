// Stand-in for androidx mediarouter's router. No device is discovered: routes are the ones added
// with addRoute (a test adds them, as if a device had been found), and selecting or unselecting a
// route tells the callbacks whose selector the route matches (a Cast session manager hears every
// route). One router per application context.
package androidx.mediarouter.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int UNSELECT_REASON_DISCONNECTED = 1;
    public static final int UNSELECT_REASON_ROUTE_CHANGED = 2;

    private static final Map<Context, MediaRouter> ROUTERS = new WeakHashMap<>();

    private final List<RouteInfo> routes = new ArrayList<>();
    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private RouteInfo selectedRoute;

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        MediaRouter router = ROUTERS.get(application);
        if (router == null) {
            router = new MediaRouter();
            ROUTERS.put(application, router);
        }
        return router;
    }

    /** A null selector hears of every route. */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.put(callback, selector);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public List<RouteInfo> getRoutes() {
        return Collections.unmodifiableList(new ArrayList<>(routes));
    }

    /** A route has become available. */
    public void addRoute(RouteInfo route) {
        routes.add(route);
        for (Callback callback : listening(route)) {
            callback.onRouteAdded(this, route);
        }
    }

    /** A route has gone; it is unselected first if selected. */
    public void removeRoute(RouteInfo route) {
        if (route == selectedRoute) {
            unselect(UNSELECT_REASON_DISCONNECTED);
        }
        if (routes.remove(route)) {
            for (Callback callback : listening(route)) {
                callback.onRouteRemoved(this, route);
            }
        }
    }

    public void selectRoute(RouteInfo route) {
        if (route == selectedRoute) {
            return;
        }
        unselect(UNSELECT_REASON_ROUTE_CHANGED);
        selectedRoute = route;
        for (Callback callback : listening(route)) {
            callback.onRouteSelected(this, route);
        }
    }

    public void unselect(int reason) {
        RouteInfo route = selectedRoute;
        if (route == null) {
            return;
        }
        selectedRoute = null;
        for (Callback callback : listening(route)) {
            callback.onRouteUnselected(this, route, reason);
        }
    }

    private List<Callback> listening(RouteInfo route) {
        List<Callback> list = new ArrayList<>();
        for (Map.Entry<Callback, MediaRouteSelector> entry : callbacks.entrySet()) {
            MediaRouteSelector selector = entry.getValue();
            if (selector == null || route.matchesSelector(selector)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {
        }
    }

    /** A device route: its id, name and the control categories it offers. */
    public static final class RouteInfo {
        private final String id;
        private final String name;
        final List<String> controlCategories;

        public RouteInfo(String id, String name, String... controlCategories) {
            this.id = id;
            this.name = name;
            this.controlCategories = Arrays.asList(controlCategories);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /** The route offers one of the selector's control categories. */
        public boolean matchesSelector(MediaRouteSelector selector) {
            return !Collections.disjoint(selector.controlCategories, controlCategories);
        }

        @Override
        public String toString() {
            return "RouteInfo{" + id + ", " + name + "}";
        }
    }
}
