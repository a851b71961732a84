/*
 * Holds which entry of a provider list the web page reports as active, starting with the first.
 * The constructor posts an AddJsInterfaceTask so the page can call setActiveProvider by id; each
 * call then posts a notification to every registered listener on the handler.
 */
package app.player.javascript;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.playback.MediaProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks the provider the page reports as active and notifies listeners on the handler.
 */
public final class ActiveProviderTracker implements ProviderChangeSource {

    public ActiveProviderTracker(List providers, Handler handler, WebView webView) {
        this.providers = providers;
        this.handler = handler;
        // Requires a non-empty list; get(0) on an empty one throws IndexOutOfBoundsException.
        this.activeProvider = (MediaProvider) providers.get(0);
        handler.post(new AddJsInterfaceTask(this, webView));

    }

    public final MediaProvider getActiveProvider() {
        return this.activeProvider;
    }

    public final void addListener(ProviderChangeSource.ProviderListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(ProviderChangeSource.ProviderListener listener) {
        this.listeners.remove(listener);
    }

    @JavascriptInterface
    public final void setActiveProvider(String id) {
        // Ids are compared with equals; with no match the previous provider stays, and with
        // repeated ids the last match wins.
        for (MediaProvider mediaProvider : (List<MediaProvider>) providers) {
            String providerId = mediaProvider.getProviderId();
            if (providerId != null && providerId.equals(id)) {
                activeProvider = mediaProvider;
            }
        }

        ActiveProviderTracker tracker = this;
        Handler handler = tracker.handler;
        // Listeners get activeProvider as read when the posted task runs, so two quick calls can
        // both report the later provider.
        handler.post(() -> {
            for (ProviderChangeSource.ProviderListener listener : (CopyOnWriteArraySet<ProviderChangeSource.ProviderListener>) tracker.listeners) {
                listener.onProviderChanged(tracker.activeProvider);
            }
        });
    }

    private final List providers;

    private MediaProvider activeProvider;

    private final Handler handler;

    /**
     * Copy-on-write set: a listener added twice is kept once, and adding or removing during
     * notification does not break the loop.
     */
    private final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
}
