/*
 * Shares one entitlement result across callers. A static singleton starts a single
 * EntitlementCheckTask on the first addCallback, collects callbacks while the check is pending,
 * and answers later callers from the stored result. Every delivery is posted through the given
 * Handler. On the lifecycle's destroy event the static instance is dropped, so the next
 * getInstance builds a fresh one with a new cache and a new check.
 */
package ads.jwplayer.ima;

import android.os.Handler;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleDestroyObserver;

import ads.plugins.ima.support.EntitlementsCache;
import ads.plugins.ima.support.TaskFactory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AdsReadiness implements CanPlayAdsCallback, LifecycleDestroyObserver {

    private static AdsReadiness instance;

    private final EntitlementsCache cache;
    /**
     * Copy-on-write set: iteration works on a snapshot, and a callback added twice is held once.
     */
    private final Set<CanPlayAdsCallback> callbacks = new CopyOnWriteArraySet();
    private final Handler handler;
    private final String token;
    private State state = State.UNSTARTED;
    private boolean canPlayAds = false;

    private AdsReadiness(final LifecycleEventDispatcher lifecycle, final Handler handler, final EntitlementsCache cache, final TaskFactory taskFactory, final String token) {
        this.handler = handler;
        this.cache = cache;
        this.token = token;
        lifecycle.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_DESTROY, this);
    }

    /**
     * Arguments are used only when no instance exists; later calls return the existing one and
     * ignore theirs, including a different token.
     */
    public static AdsReadiness getInstance(final LifecycleEventDispatcher lifecycle, final Handler handler, final TaskFactory taskFactory, final String token) {
        if (instance == null) {
            final EntitlementsCache cache = new EntitlementsCache();
            instance = new AdsReadiness(lifecycle, handler, cache, taskFactory, token);
        }

        return instance;
    }

    @Override
    public final void onCanPlayAds(final boolean canPlayAds) {
        this.canPlayAds = canPlayAds;
        // State becomes COMPLETE before callbacks are notified, so any callback added from now on
        // is answered directly with the stored value.
        state = State.COMPLETE;

        for (CanPlayAdsCallback callback : this.callbacks) {
            // Each posted task reads the field when it runs on the handler's thread.
            this.handler.post(() -> callback.onCanPlayAds(this.canPlayAds));
        }
    }

    // The entitlement check runs once; later callbacks wait for it or get the stored result.
    public final void addCallback(final CanPlayAdsCallback callback) {
        switch (state) {
            case UNSTARTED:
                this.state = State.PENDING;
                this.callbacks.add(callback);
                new EntitlementCheckTask(this.cache, this, this.token).execute();
                break;
            case PENDING:
                this.callbacks.add(callback);
                break;
            case COMPLETE:
                this.handler.post(() -> callback.onCanPlayAds(canPlayAds));
                break;
        }
    }

    @Override
    public final void onDestroy() {
        // Only clears the static reference; registered callbacks and a running check are left as
        // they are.
        instance = null;
    }

    enum State {
        UNSTARTED,
        PENDING,
        COMPLETE
    }
}
