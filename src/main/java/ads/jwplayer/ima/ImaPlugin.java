/*
 * Bridges the web player's IMA plugin script to native ad playback. Methods marked
 * @JavascriptInterface are called from the WebView, on which the constructor registers this object
 * through a posted AddJsInterfaceTask. All of them except setCues post their work to the main
 * handler. initSdk builds the IMA settings, the ad player adapter and the AdsRuntime; playAdUrls
 * and loadAds use adsRuntime without a null check, so init's posted work must have run before
 * them. The reporter is copied from the runtime after loading so AdErrorForwarder can reach it,
 * and destroy tears down the runtime and adapter.
 */
package ads.jwplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.BaseManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.player.JwPlayer;

import app.player.events2.ModuleLoader;
import app.player.events2.Observer;
import app.player.events2.PlayerController;
import app.player.events2.PlayerListener;
import sdk.core.base.web.events.source.PlayerEventSource;
import app.playback.ActivePlayerHolder;
import ads.bridge.script.AdEventScripts;
import ads.plugins.config.parsers.AdListParser;
import ads.plugins.config.parsers.SettingsParser;
import ads.plugins.core.api.model.ads.builders.AdItemBuilder;
import app.player.sdk.api.media.cues.TimelineMarker;
import ads.plugins.ima.support.AdTimingTracker;
import ads.plugins.ima.support.AdTrackingSink;
import ads.plugins.ima.support.ScriptResolver;
import ads.plugins.ima.support.TaskFactory;
import app.player.javascript.UrlResolver;
import ads.sdk.setup.ima.ImaSettingsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImaPlugin {

    private final Context context;
    private final LifecycleEventDispatcher lifecycle;
    private final Handler mainHandler;
    /**
     * Package-visible so AdErrorForwarder can run its unblock script through it.
     */
    final ModuleLoader playerBridge;
    private final ViewGroup container;
    private final ProgressProvider progressProvider;
    private final ChildWebViewTracker webViewHolder;
    private final JwPlayer player;
    private final Observer playerComponent;
    private final PlayerListener playbackState;
    private final PlayerEventSource viewabilityEvents;
    private final PlayerEventSource adEvents;
    private final SettingsParser settingsParser;
    private final AdListParser adListParser;
    private final ImaSdkFactory sdkFactory;
    private ActivePlayerHolder activePlayerHolder;
    private AdEventScripts eventSink;
    private ImaAdPlayerAdapter adPlayer;
    private AdsRuntime adsRuntime;
    /**
     * Set by initSdk to the settings handed to the runtime.
     */
    ImaSdkSettings sdkSettings;
    /**
     * Set by loadAds from the runtime; it stays null until then, which AdErrorForwarder checks
     * before reporting.
     */
    ImaAdEventReporter reporter;
    private AdErrorEvent.AdErrorListener errorListener;

    public ImaPlugin(final Context context, final LifecycleEventDispatcher lifecycle, final WebView webView, final Handler mainHandler, final ModuleLoader playerBridge, final ViewGroup container, final ProgressProvider progressProvider, final ChildWebViewTracker webViewHolder, final JwPlayer player, final Observer playerComponent, final PlayerListener playbackState, final PlayerEventSource viewabilityEvents, final PlayerEventSource adEvents, final SettingsParser settingsParser, final AdListParser adListParser, final AdTrackingSink trackedAdEventSink, final ScriptResolver scriptResolver, final ImaSdkFactory sdkFactory, final ActivePlayerHolder activePlayerHolder, final AdEventScripts eventSink) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.mainHandler = mainHandler;
        this.playerBridge = playerBridge;
        this.container = container;
        this.progressProvider = progressProvider;
        this.webViewHolder = webViewHolder;
        this.player = player;
        this.playerComponent = playerComponent;
        this.playbackState = playbackState;
        this.viewabilityEvents = viewabilityEvents;
        this.adEvents = adEvents;
        this.settingsParser = settingsParser;
        this.adListParser = adListParser;
        this.sdkFactory = sdkFactory;
        this.activePlayerHolder = activePlayerHolder;
        this.eventSink = eventSink;
        // WebView methods are expected on the UI thread, so registration is posted through the
        // main handler instead of running inline.
        mainHandler.post(new AddJsInterfaceTask(this, webView));
        // Built once here and passed to every AdsRuntime that initSdk creates.
        this.errorListener = new AdErrorForwarder(this);
    }

    /**
     * Wraps each URL in an ad item with an empty title and loads the list, with true as the third
     * loadAds argument; for VMAP the list holds the single URL.
     */
    private void playAdUrls(String[] urls, final boolean isVmap) {
        List ads = new ArrayList(urls.length);
        String[] source = urls;
        int length = urls.length;

        for (int index = 0; index < length; ++index) {
            String url = source[index];
            AdItemBuilder builder = new AdItemBuilder();
            builder.setUrl(url);
            builder.setTitle("");
            ads.add(builder.build());
        }

        this.adsRuntime.loadAds(ads, isVmap, true);
    }

    @JavascriptInterface
    public final void requestAds(final String adTagUrl, final boolean preloadAds) {
        StringBuilder message = (new StringBuilder()).append("ImaNativePlugin.requestAd: ").append(adTagUrl).append(", playWhenReady: ");
        message.append(preloadAds);

        // The string is handed to loadAds, which parses it as a JSON array of ads rather than
        // fetching it.
        mainHandler.post(() -> loadAds(this, adTagUrl, preloadAds));
    }

    @JavascriptInterface
    public final void playAd(final String[] urls) {
        StringBuilder message = (new StringBuilder()).append("ImaNativePlugin.playAd: ");
        message.append(urls);

        // The given URLs are loaded as a non-VMAP list.
        this.mainHandler.post(() -> playAdUrls(urls, false));
    }

    @JavascriptInterface
    public final void requestVmap(final String url) {
        // A VMAP URL is loaded as a one-item list with the VMAP flag set.
        mainHandler.post(() -> playAdUrls(new String[]{url}, true));
    }

    @JavascriptInterface
    public final void init(final String imaSdkSettingsJson, final String licenseToken) {
        StringBuilder message = (new StringBuilder()).append("ImaNativePlugin.init(), imaSdkSettingsJson: ");
        message.append(imaSdkSettingsJson).append(", licenseToken: ").append(licenseToken);

        mainHandler.post(() -> initSdk(this, imaSdkSettingsJson, licenseToken));
    }

    @JavascriptInterface
    public final void pauseAd(final boolean paused) {
        mainHandler.post(() -> {
            // adsRuntime is null before init and after destroy; the call then does nothing.
            if (adsRuntime != null) {
                adsRuntime.setAdPaused(paused);
            }
        });
    }

    @JavascriptInterface
    public final void mute(final boolean muted) {
        mainHandler.post(() -> {
            if (adsRuntime != null) {
                adsRuntime.adPlayer.setMuted(muted);
            }
        });
    }

    @JavascriptInterface
    public final void skipAd() {
        mainHandler.post(() -> {
            // The runtime or its ads manager may be absent; skip is then not called.
            final AdsManager ads = adsRuntime == null ? null : adsRuntime.adsManager;
            if (ads != null) {
                ads.skip();
            }
        });
    }

    @JavascriptInterface
    public final void destroy() {
        // Order of teardown: the ads manager is destroyed and cleared, the child WebView is
        // detached from its parent, then the runtime is released and dropped. The ad player
        // adapter is reset outside that block, so it runs even when no runtime exists.
        mainHandler.post(() -> {
            AdsRuntime runtime = this.adsRuntime;
            if (runtime != null) {
                BaseManager manager = runtime.adsManager;
                if (manager != null) {
                    manager.destroy();
                    runtime.adsManager = null;
                }

                ChildWebViewTracker tracker = runtime.webViewHolder;
                if (tracker != null) {
                    WebView web = tracker.childWebView;
                    if (web != null) {
                        ViewGroup group = tracker.hierarchyParent;
                        group.removeView(web);
                    }
                }

                runtime.release();
                this.adsRuntime = null;
            }

            ImaAdPlayerAdapter holder = this.adPlayer;
            if (holder != null) {
                holder.resetPlayback();
                this.adPlayer = null;
            }
        });
    }

    @JavascriptInterface
    public final void setCues(final float[] values) {
        // Runs on the calling thread, unlike the other bridge methods. Each cue time becomes a
        // marker whose id is the float as text, e.g. 30.0f gives "30.0".
        final List<TimelineMarker> cues = new ArrayList<>(values.length);
        for (float value : values) {
            String id = String.valueOf(value);
            cues.add(new TimelineMarker(id, null, "Advertisement", "ads"));
        }

        ((PlayerController) this.playerComponent).sendCues(cues);
    }

    /**
     * Runs from requestAds on the main thread. A null tag gives a null ad list, which is still
     * passed to the runtime. Malformed JSON is only printed, and then neither the load nor the
     * reporter update happens.
     */
    public static void loadAds(final ImaPlugin plugin, final String tagData, final boolean preloadAds) {
        try {
            final AdListParser adListParser = plugin.adListParser;
            final List ads = tagData == null ? null : adListParser.parseAds(new JSONArray(tagData));

            plugin.adsRuntime.loadAds(ads, false, preloadAds);
            // Copies the runtime's reporter onto the plugin so AdErrorForwarder can reach it.
            plugin.reporter = plugin.adsRuntime.reporter;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates a new adapter and runtime and overwrites the plugin's references to them.
     */
    public static void initSdk(ImaPlugin plugin, String settingsJson, String licenseToken) {
        ImaSdkSettings settings = null;

        // Settings come from the JSON when it parses; for null or malformed JSON a default
        // settings object is made with the device locale as language.
        if (settingsJson != null) {
            try {
                ImaSdkFactory factory = plugin.sdkFactory;
                SettingsParser parser = plugin.settingsParser;
                settings = ImaSettingsBuilder.build(factory, parser.parse(new JSONObject(settingsJson)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (settings == null) {
            settings = plugin.sdkFactory.createImaSdkSettings();
            String locale = plugin.context.getResources().getConfiguration().locale.toString();
            // Lowercased with US rules, e.g. a locale string "en_US" becomes "en_us".
            String language = locale.toLowerCase(Locale.US);
            settings.setLanguage(language);
        }

        plugin.sdkSettings = settings;
        UrlResolver urlResolver = new UrlResolver();
        LifecycleEventDispatcher lifecycle = plugin.lifecycle;
        JwPlayer player = plugin.player;
        Observer playerComponent = plugin.playerComponent;
        PlayerListener playbackState = plugin.playbackState;
        ActivePlayerHolder activePlayerHolder = plugin.activePlayerHolder;
        ImaAdPlayerAdapter adPlayer = new ImaAdPlayerAdapter(lifecycle, player, playerComponent, playbackState, activePlayerHolder, urlResolver);
        ViewGroup container = plugin.container;
        ImaSdkFactory.createAdDisplayContainer(container, adPlayer);
        AdTimingTracker timingTracker = new AdTimingTracker();
        // Parsed settings may carry no language; the same locale fallback then fills it in before
        // the runtime is built.
        if (settings.getLanguage() == null || settings.getLanguage().isEmpty()) {
            String fallbackLocale = plugin.context.getResources().getConfiguration().locale.toString();
            String fallbackLanguage = fallbackLocale.toLowerCase(Locale.US);
            settings.setLanguage(fallbackLanguage);
        }

        ImaSdkFactory sdkFactory = plugin.sdkFactory;
        ProgressProvider progressProvider = plugin.progressProvider;
        ChildWebViewTracker webViewHolder = plugin.webViewHolder;
        Observer component = plugin.playerComponent;
        PlayerListener listener = plugin.playbackState;
        PlayerEventSource viewabilityEvents = plugin.viewabilityEvents;
        PlayerEventSource adEvents = plugin.adEvents;
        LifecycleEventDispatcher dispatcher = plugin.lifecycle;
        // The license token reaches the readiness singleton only if it is created by this call; an
        // existing instance keeps its first token.
        AdsReadiness readiness = AdsReadiness.getInstance(dispatcher, plugin.mainHandler, new TaskFactory(), licenseToken);
        ViewGroup adContainer = plugin.container;
        Context context = plugin.context;
        AdErrorEvent.AdErrorListener errorListener = plugin.errorListener;
        AdEventScripts eventSink = plugin.eventSink;
        AdsRuntime adsRuntime = new AdsRuntime(plugin, sdkFactory, progressProvider, webViewHolder, adPlayer, component, listener, viewabilityEvents, adEvents, readiness, timingTracker, adContainer, context, settings, errorListener, lifecycle, eventSink);
        // From here on, the bridge methods act on the new runtime and adapter.
        plugin.adsRuntime = adsRuntime;
        plugin.adPlayer = adPlayer;
    }
}
