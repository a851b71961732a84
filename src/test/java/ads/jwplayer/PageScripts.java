package ads.jwplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.player.ExoPlayerController;
import com.longtailvideo.jwplayer.player.surface.PlaceholderVideoSurface;
import com.sun.net.httpserver.HttpServer;

import app.player.control.PlayerControls;
import app.player.core.api.config.PlayerConfig;
import app.player.events2.PlaybackStateTracker;
import app.player.events2.PlayerController;
import app.player.events2.WebPlayerApi;
import app.player.events2.WebPlayerEvents;
import app.player.events2.WebViewEvaluator;
import core.api.player.view.PlayerContainerView;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.AudioEventSource;
import sdk.core.base.web.events.source.BufferEventSource;
import sdk.core.base.web.events.source.CaptionsEventSource;
import sdk.core.base.web.events.source.CastEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.QualityEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.VolumeEventSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * The WebView's shadow, keeping every script the page was given; with the ad tests' helpers (a
 * local server, a silent WAV, a lifecycle, idling until done).
 */
@Implements(WebView.class)
public class PageScripts extends ShadowWebView {
    private final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** The scripts the page got, in order. */
    public static List<String> of(WebView webView) {
        return ((PageScripts) Shadow.extract(webView)).scripts;
    }

    /** A server on 127.0.0.1 answering each path with its body; 404 for others. */
    public static HttpServer serve(Map<String, byte[]> bodies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = bodies.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * A mono 8 kHz mu-law WAV file of the given length. No decoder here takes mu-law, so the player
     * plays it on its own clock, which is the test's: the position moves as the main looper idles.
     */
    public static byte[] wav(int durationMs) {
        int dataSize = 8 * durationMs;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 7).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(dataSize);
        return wav.array();
    }

    /** The native player of a provider, its video going to a view of its own. */
    public static ExoPlayerController nativePlayer(Context context, Handler handler, PlaybackStateTracker state) {
        return new ExoPlayerController(context, handler, new PlaceholderVideoSurface(context, new Container(context), handler, state));
    }

    /**
     * The player's controller as the plugins see it: the page's cues go out through its script
     * host, and its pause through the page's player controls. Its lifecycle is one of its own.
     */
    public static PlayerController controller(Context context, Handler handler, WebViewEvaluator evaluator,
            SetupEventSource setup, PlaybackStateTracker state) {
        return new PlayerController(context, new LifecycleEventDispatcher(resumedLifecycle()), handler, null, null,
                new PlayerConfig.Builder().build(), null, null, null, null, null, setup, new CastEventSource(handler),
                state, null, null, null, null, null, null, null, null, evaluator,
                new WebPlayerEvents(evaluator, new WebPlayerApi(evaluator)), null, null, null, null, null, null, null,
                null, null, new PlayerControls(evaluator), null);
    }

    /** The page's playback state, from sources of its own but the given ones. */
    public static PlaybackStateTracker state(Handler handler, PlaybackEventSource playback, AdEventSource ads,
            PlaylistEventSource items, SeekEventSource seek, SetupEventSource setup, PlayerConfig config) {
        return new PlaybackStateTracker(playback, ads, new AudioEventSource(handler), new BufferEventSource(handler),
                new CaptionsEventSource(handler), items, new QualityEventSource(handler), seek,
                new VolumeEventSource(handler), new ControlsEventSource(handler), new FullscreenEventSource(handler), setup,
                config);
    }

    private static final class Container extends FrameLayout implements PlayerContainerView {
        Container(Context context) {
            super(context);
        }
    }

    /** A lifecycle of its own, created and resumed. */
    public static LifecycleRegistry resumedLifecycle() {
        Host host = new Host();
        host.lifecycle = new HostLifecycle(host);
        host.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        return host.lifecycle;
    }

    private static final class Host implements LifecycleOwner {
        LifecycleRegistry lifecycle;

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    /** Keeps its host, which the registry alone holds only weakly. */
    private static final class HostLifecycle extends LifecycleRegistry {
        private final Host host;

        HostLifecycle(Host host) {
            super(host);
            this.host = host;
        }
    }

    /** Runs the main looper, with the clock, until done (background threads run for real). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        assertTrue(done.getAsBoolean());
    }
}
