/*
 * Checks how ad entitlement is decided, using a local HTTP server that answers per licence token.
 * The server records every path it is asked for. The "ads.entitlements.url" property points at it,
 * with #TOKEN# in the path. Each AdsReadiness is built on a resumed lifecycle and is destroyed
 * once it has answered. The tests compare the answers handed to callbacks with the paths that were
 * requested.
 */
package ads.jwplayer.ima;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.sun.net.httpserver.HttpServer;

import ads.jwplayer.PageScripts;
import ads.plugins.ima.support.TaskFactory;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntitlementTest {
    private HttpServer server;
    /**
     * Paths are added in the order the server receives them, so the assertions also check how many
     * requests were made and in what order.
     */
    private final List<String> requested = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Licence tokens "yes" and "no" have an answer; any other token gets a server error.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            String answer = path.equals("/yes.json") ? "{\"canPlayAds\": true}"
                    : path.equals("/no.json") ? "{\"canPlayAds\": false}" : null;
            if (answer == null) {
                // A length of -1 sends the 500 status with no body.
                exchange.sendResponseHeaders(500, -1);
            } else {
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the response, whether it carried a body or an error.
            exchange.close();
        });
        server.start();
        System.setProperty("ads.entitlements.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/#TOKEN#.json");
    }

    @After
    public void stopServer() {
        System.clearProperty("ads.entitlements.url");
        server.stop(0);
    }

    @Test
    public void adsAreAllowedUnlessTheServiceRefusesThem() throws Exception {
        assertEquals(List.of(true), check("yes"));
        assertEquals(List.of(false), check("no"));
        // A token the server fails on still yields true, so only an explicit false refuses ads.
        assertEquals(List.of(true), check("unknown"));
        // Each check made exactly one request, with the token placed where #TOKEN# was in the
        // path.
        assertEquals(List.of("/yes.json", "/no.json", "/unknown.json"), requested);
    }

    @Test
    public void theCheckRunsOnceForAllCallbacks() throws Exception {
        LifecycleRegistry lifecycle = PageScripts.resumedLifecycle();
        AdsReadiness readiness = AdsReadiness.getInstance(new LifecycleEventDispatcher(lifecycle),
                new Handler(Looper.getMainLooper()), new TaskFactory(), "no");
        List<Boolean> answers = new ArrayList<>();
        readiness.addCallback(answers::add);
        readiness.addCallback(answers::add);
        // Two callbacks added before the answer arrives both receive it. A third, added after the
        // answer, receives the same false without a second request, as the single "/no.json" entry
        // shows.
        PageScripts.idleUntil(() -> answers.size() == 2);
        readiness.addCallback(answers::add);
        PageScripts.idleUntil(() -> answers.size() == 3);
        // The lifecycle is destroyed only after all answers have arrived.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        assertEquals(List.of(false, false, false), answers);
        assertEquals(List.of("/no.json"), requested);
    }

    /** The answers one readiness check gives for the token, torn down with its host. */
    private static List<Boolean> check(String token) throws InterruptedException {
        LifecycleRegistry lifecycle = PageScripts.resumedLifecycle();
        AdsReadiness readiness = AdsReadiness.getInstance(new LifecycleEventDispatcher(lifecycle),
                new Handler(Looper.getMainLooper()), new TaskFactory(), token);
        List<Boolean> answers = new ArrayList<>();
        readiness.addCallback(answers::add);
        PageScripts.idleUntil(() -> !answers.isEmpty());
        // Destroying the lifecycle after the first answer shuts the readiness down, so each check
        // stands on its own.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        return answers;
    }
}
