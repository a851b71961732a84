/*
 * Checks that ActiveProviderTracker registers itself on a WebView as a JavaScript interface and
 * starts on the first provider. It also checks that the tracker switches to the provider whose id
 * the page names and tells its listeners. Providers are dynamic proxies, so no real media provider
 * is built.
 */
package app.player.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.playback.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class ActiveProviderTrackerTest {
    /**
     * The test relies only on getProviderId, which the proxy answers with the given id.
     */
    private static MediaProvider provider(String id) {
        return (MediaProvider) Proxy.newProxyInstance(MediaProvider.class.getClassLoader(),
                new Class[] {MediaProvider.class},
                (proxy, method, args) -> method.getName().equals("getProviderId") ? id : null);
    }

    @Test
    public void thePageNamesTheActiveProvider() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        List<MediaProvider> providers = List.of(provider("exoPlayerProvider0"), provider("exoPlayerProvider1"));
        ActiveProviderTracker tracker = new ActiveProviderTracker(providers, new Handler(Looper.getMainLooper()), webView);
        List<MediaProvider> heard = new ArrayList<>();
        tracker.addListener(heard::add);
        // The interface check comes after idling, so registration queued on the handler has run by
        // then.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(tracker, shadowOf(webView).getJavascriptInterface("activeProviderTracker"));
        assertSame(providers.get(0), tracker.getActiveProvider());

        tracker.setActiveProvider("exoPlayerProvider1");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(providers.get(1), tracker.getActiveProvider());
        // heard holds only the second provider. The starting provider was not reported to a
        // listener added after construction, and the switch was reported once.
        assertEquals(List.of(providers.get(1)), heard);
    }
}
