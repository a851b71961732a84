/*
 * Three separate checks of page-facing helpers on a Robolectric WebView. The playlist item
 * callback interface answers the page by resolving its promise. Console messages at error level
 * become playback ERROR events. The active player holder handles a session around a new setup. The
 * first two tests idle the main looper before asserting so that posted work has run.
 */
package app.player.events2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.event.factory.CounterRegistry;
import ad.event.factory.ParserBundle;
import ad.event.factory.ParserSet;
import ad.event.factory.PlayerEventParser;
import app.license.LicenseInfo;
import app.license.edition.LicenseEdition;
import app.playback.ActivePlayerHolder;
import app.player.core.api.config.PlayerConfig;
import app.player.setup.WebChromeClientSetter;
import player.events.PlaybackErrorEvent;
import player.events.SetupCompleteEvent;
import player.events.listeners.ErrorListener;
import player.parser.ParserProvider;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.SetupEventType;
import webview.bridge.ErrorEventBridge;
import webview.events.PlaybackEventType;

@RunWith(RobolectricTestRunner.class)
public class PageHelpersTest {

    /**
     * Each test builds its own objects on this single WebView; the tests share no other state.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebView webView = new WebView(context);

    /**
     * Runs whatever is queued on the main looper, where the handler posts its work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePlaylistItemCallbackResolvesThePagePromise() {
        WebViewEvaluator evaluator = new WebViewEvaluator(context, webView);
        evaluator.setLicense(new LicenseInfo(LicenseEdition.ENTERPRISE, "key", 0));
        // The page counts as ready, so the resolving script is evaluated at once and not queued.
        evaluator.playerReady = true;
        // The bridge is reached only through the interface it registers on the WebView; idling
        // lets any posted registration finish before the lookup.
        new PlaylistBridge(handler, webView, new WebPlayerApi(evaluator), ParserProvider.playlistItemParser());
        idle();

        ((PlaylistBridge) shadowOf(webView).getJavascriptInterface("SDKPlaylistItemCallbackController"))
                .onPlaylistItemCallbackInvoked("item-7", 2);
        // The callback for item-7 at index 2 should end with resolvePromise() as the last script
        // the WebView evaluated.
        idle();
        assertEquals("resolvePromise()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void thePageConsoleErrorsReachTheErrorListeners() {
        // Null playlist and ad sources are enough, since only ERROR delivery is exercised.
        PlaybackEventSource playback = new PlaybackEventSource(handler, null, null);
        List<PlaybackErrorEvent> errors = new ArrayList<>();
        playback.addListener(PlaybackEventType.ERROR, (ErrorListener) errors::add);
        // The error bridge's listener is the same playback source, so errors it passes on reach
        // the list above.
        ErrorEventBridge errorBridge = new ErrorEventBridge(new Handler(), handler, webView, "PlaybackEventHandler",
                new PlayerEventParser(), new PlaybackEventSource[]{playback}, new CounterRegistry());
        // Every source except playback and setup is null.
        ParserSet parsers = new ParserSet(null, null, playback, null, null, null, null, null, null, null, null, null,
                null, null, null, new SetupEventSource(handler), null, null);
        // run installs the chrome client on the WebView, and the console messages below go through
        // that client.
        new WebChromeClientSetter(webView, new ParserBundle(null, parsers, parsers), errorBridge).run();

        // A LOG-level message is expected to be dropped.
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("log line", "player.js", 1, ConsoleMessage.MessageLevel.LOG));
        // An ERROR-level message becomes a single playback error that carries the console text
        // unchanged.
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("Uncaught TypeError: x is undefined", "player.js", 42, ConsoleMessage.MessageLevel.ERROR));
        idle();
        assertEquals(1, errors.size());
        assertEquals("Uncaught TypeError: x is undefined", errors.get(0).getMessage());
    }

    @Test
    public void aNewSetupDropsThePendingSessionWithoutReplacingIt() {
        SetupEventSource setup = new SetupEventSource(handler);
        // The holder is built on the setup source, so it sees the SETUP event below.
        ActivePlayerHolder activePlayerHolder = new ActivePlayerHolder(setup);
        List<String> replaced = new ArrayList<>();

        // The session is a callback that records its label when it runs.
        activePlayerHolder.setSession(() -> replaced.add("first"));
        // The SETUP event arrives while the first session is pending.
        setup.onEvent(SetupEventType.SETUP, new SetupCompleteEvent(null, new PlayerConfig.Builder().build()));
        activePlayerHolder.setSession(() -> replaced.add("second"));
        // By the end only the second callback has run; the first, dropped by SETUP, never did.
        activePlayerHolder.setSession(null);
        assertEquals(List.of("second"), replaced);
    }
}
