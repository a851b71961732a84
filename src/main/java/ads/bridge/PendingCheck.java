/*
 * A delayed task posted by ViewabilityTracker. It runs the callback at most once, because it sets
 * finished first; it runs again only after onAdStart clears finished.
 */
package ads.bridge;

final class PendingCheck implements Runnable {

    final ViewabilityTracker tracker;

    PendingCheck(ViewabilityTracker viewabilityTracker) {
        this.tracker = viewabilityTracker;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.tracker.finished) {
            return;
        }
        this.tracker.finished = true;
        if (this.tracker.callback != null) {
            this.tracker.callback.run();
        }
    }
}
