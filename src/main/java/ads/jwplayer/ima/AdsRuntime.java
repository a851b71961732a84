package ads.jwplayer.ima;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import ads.bridge.script.AdEventScripts;
import ads.plugins.core.api.model.ads.AdItem;
import ads.plugins.ima.support.AdTimingTracker;
import app.player.events2.Observer;
import app.player.events2.PlayerListener;
import player.events.BeforeCompleteEvent;
import player.events.listeners.BeforeCompleteListener;
import sdk.core.base.web.events.source.PlayerEventSource;
import sdk.core.base.web.events.type.AdEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * The IMA side of the plugin once the page has set it up: requests the ads the page asks for (once
 * the ads entitlement allows them), plays them on the ad player and reports them to the page.
 * The ads of one request are tried in order until one loads.
 */
final class AdsRuntime implements AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener,
        AdEvent.AdEventListener, BeforeCompleteListener {

    private final ImaSdkFactory sdkFactory;
    private final ProgressProvider progressProvider;
    private final AdErrorEvent.AdErrorListener errorListener;
    private final AdEventScripts eventSink;
    private final ImaPlugin plugin;
    private final AdsReadiness readiness;
    private final AdsLoader adsLoader;
    private final PlayerEventSource adEvents;
    final ChildWebViewTracker webViewHolder;
    final ImaAdPlayerAdapter adPlayer;
    final ImaAdEventReporter reporter;
    AdsManager adsManager;

    /** The ads of the last request still to try, after the one requested. */
    private List<AdItem> pending;
    private String adTag;
    private boolean playWhenReady;
    /** The ads requested last are a VMAP playlist, whose post-roll waits for the content's end. */
    private boolean vmap;
    private boolean started;
    private boolean released;

    AdsRuntime(ImaPlugin plugin, ImaSdkFactory sdkFactory, ProgressProvider progressProvider,
            ChildWebViewTracker webViewHolder, ImaAdPlayerAdapter adPlayer, Observer controller,
            PlayerListener playbackState, PlayerEventSource viewabilityEvents, PlayerEventSource adEvents,
            AdsReadiness readiness, AdTimingTracker timingTracker, ViewGroup adContainer,
            Context context, ImaSdkSettings settings, AdErrorEvent.AdErrorListener errorListener,
            LifecycleEventDispatcher lifecycle, AdEventScripts eventSink) {
        this.plugin = plugin;
        this.sdkFactory = sdkFactory;
        this.progressProvider = progressProvider;
        this.webViewHolder = webViewHolder;
        this.adPlayer = adPlayer;
        this.readiness = readiness;
        this.errorListener = errorListener;
        this.eventSink = eventSink;
        this.reporter = new ImaAdEventReporter(eventSink, "googima");
        plugin.reporter = reporter;
        adPlayer.reporter = reporter;
        adsLoader = sdkFactory.createAdsLoader(context, settings,
                ImaSdkFactory.createAdDisplayContainer(adContainer, adPlayer));
        adsLoader.addAdsLoadedListener(this);
        adsLoader.addAdErrorListener(this);
        this.adEvents = adEvents;
        adEvents.addListener(AdEventType.BEFORE_COMPLETE, this);
    }

    /**
     * Requests the first of the ads, or starts the ads already loaded for the same tag. Without
     * the ads entitlement no ad is requested and the page plays on.
     */
    final void loadAds(List<AdItem> ads, boolean isVmap, boolean playWhenReady) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        readiness.addCallback(canPlayAds -> {
            if (released) {
                return;
            }
            if (!canPlayAds) {
                plugin.playerBridge.load("playerInstance.plugins.imaPluginSdk.unblockContent();", true, true);
            } else if (adsManager != null && !started && ads.get(0).getUrl().equals(adTag)) {
                start(playWhenReady);
            } else {
                destroyManager();
                pending = new ArrayList<>(ads);
                this.playWhenReady = playWhenReady;
                vmap = isVmap;
                requestNext();
            }
        });
    }

    final void setAdPaused(boolean paused) {
        if (adsManager == null) {
            return;
        }
        if (paused) {
            adsManager.pause();
        } else {
            adsManager.resume();
        }
    }

    /** Stops listening; requests still on their way are dropped. */
    final void release() {
        released = true;
        adsLoader.removeAdsLoadedListener(this);
        adsLoader.removeAdErrorListener(this);
        adEvents.removeListener(AdEventType.BEFORE_COMPLETE, this);
        destroyManager();
    }

    /** The content has ended: the loader hears of it, so a VMAP post-roll plays. */
    @Override
    public void onBeforeComplete(BeforeCompleteEvent event) {
        if (vmap) {
            adsLoader.contentComplete();
        }
    }

    private void requestNext() {
        adTag = pending.remove(0).getUrl();
        reporter.adTag = adTag;
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTag);
        request.setContentProgressProvider(progressProvider);
        adsLoader.requestAds(request);
    }

    private void start(boolean playWhenReady) {
        if (playWhenReady) {
            started = true;
            adsManager.start();
        }
    }

    private void destroyManager() {
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        started = false;
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        adsManager = event.getAdsManager();
        adsManager.addAdEventListener(this);
        adsManager.addAdErrorListener(errorListener);
        adsManager.init();
        start(playWhenReady);
    }

    /** A failed request tries the next ad; the page hears of the failure of the last. */
    @Override
    public void onAdError(AdErrorEvent event) {
        if (pending != null && !pending.isEmpty()) {
            requestNext();
        } else {
            errorListener.onAdError(event);
        }
    }

    @Override
    public void onAdEvent(AdEvent event) {
        if (adsManager == null) {
            return;
        }
        reporter.progress = adsManager.getAdProgress();
        switch (event.getType()) {
            case CONTENT_PAUSE_REQUESTED:
                eventSink.notifyAdBreakStart(reporter.buildEventJson(null, null));
                break;
            case STARTED:
                reporter.currentAd = event.getAd();
                eventSink.notifyAdImpression(reporter.buildEventJson(event.getAd(), null));
                reporter.reportPlay(event.getAd());
                break;
            case PAUSED:
                reporter.reportPause(event.getAd());
                break;
            case RESUMED:
                reporter.reportPlay(event.getAd());
                break;
            case SKIPPED:
                eventSink.notifyAdSkipped(reporter.buildEventJson(event.getAd(), null));
                break;
            case COMPLETED:
                eventSink.notifyAdComplete(reporter.buildEventJson(event.getAd(), null));
                break;
            case CONTENT_RESUME_REQUESTED:
                eventSink.notifyAdBreakEnd(reporter.buildEventJson(null, null));
                break;
            default:
                break;
        }
    }
}
