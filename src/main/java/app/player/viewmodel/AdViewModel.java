/*
 * Drives the ad overlay. bind copies label and format strings from adData, and reads title,
 * subtitle, caption, pod title and pod position when the config's adInfo is an AdConfig. It then
 * registers for ad, controls and fullscreen events. The ad callbacks turn break start and end,
 * play and pause, metadata and time ticks into LiveData for the view, such as countdown text, pod
 * title, skip text and whether skipping is allowed. User actions go out as script calls on
 * playerInstance through webBridge, or to adCallbacks and the player's fullscreen controller.
 * unbind removes each listener bind adds.
 */
package app.player.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.player.bridge.DismissHandler;
import app.player.events2.LoaderHolder;
import app.player.core.api.config.PlayerConfig;
import app.player.core.api.config.ads.AdConfig;
import app.player.core.api.config.ads.AdConfigBase;
import player.events.AdBreakEndEvent;
import player.events.AdPauseEvent;
import player.events.AdPlayEvent;
import player.events.AdImpressionEvent;
import player.events.AdMetaEvent;
import player.events.AdBreakStartEvent;
import player.events.FullscreenEvent;
import player.events.AdTimeEvent;
import player.events.listeners.AdPauseListener;
import player.events.listeners.AdPlayListener;
import player.events.listeners.AdImpressionListener;
import player.events.listeners.AdMetaListener;
import player.events.listeners.ControlsListener;
import player.events.listeners.AdTimeListener;
import player.events.listeners.FullscreenListener;
import player.events.listeners.AdBreakEndListener;
import player.events.listeners.AdBreakStartListener;
import app.player.core.pip.PictureInPictureController;
import app.player.events2.PlayerController;
import app.player.events2.WebPlayerApi;
import app.player.events2.WebPlayerEvents;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.ControlsEventType;
import sdk.core.base.web.events.type.FullscreenEventType;
import app.sdk.core.settings.AppSettings;
import app.core.sdk.modules.store.ModuleStore;

public final class AdViewModel extends BaseViewModel implements AdBreakStartListener, AdBreakEndListener, AdMetaListener, AdImpressionListener, AdPauseListener, AdPlayListener, AdTimeListener, ControlsListener, FullscreenListener {
    /**
     * Pushed unchanged to skippableLive at each ad break start and end; nothing in this class
     * writes it.
     */
    public boolean skippable;
    public PictureInPictureController pipController;
    /**
     * Supplies the strings bind copies: pod title format, countdown format, the learn-more label,
     * default pod title, skip countdown format and skip label.
     */
    private ModuleStore adData;
    private AdEventSource adEvents;
    private ControlsEventSource controlsEvents;
    private LoaderHolder webBridge;
    private DismissHandler adCallbacks;
    private PlayerController player;
    private FullscreenEventSource fullscreenEvents;
    private String defaultTitle;
    private String defaultCaption;
    private String defaultSubtitle;
    private MutableLiveData fullscreenLive;
    private MutableLiveData countdownFormatLive;
    private MutableLiveData adTitleLive;
    private MutableLiveData podCountdownLive;
    private MutableLiveData podTitleLive;
    private MutableLiveData clickThroughLive;
    private MutableLiveData currentTimeLive;
    private MutableLiveData podIndexLive;
    private MutableLiveData totalTimeLive;
    private MutableLiveData skipFormatLive;
    private MutableLiveData currentLive;
    private MutableLiveData skippableLive;
    private MutableLiveData skipTextLive;
    private MutableLiveData totalLive;
    private String defaultPodTitle;
    private MutableLiveData countdownLive;
    private MutableLiveData canSkipLive;
    private String podTitleFormat;
    /**
     * True after an AD_PAUSE event and false after AD_PLAY; read through isAdPaused.
     */
    private boolean adPaused;
    /**
     * These three raw config texts are kept so onAdImpression can rebuild the formats for each new
     * ad without the config.
     */
    private String captionText;
    private String subtitleText;
    private String titleText;
    public MutableLiveData visibleLive;
    private MutableLiveData activeLive;
    private MutableLiveData playingLive;
    /**
     * True only when the bound config's adInfo is an AdConfig; setAttached will not attach without
     * it.
     */
    private boolean hasAdInfo;
    /**
     * Holds the label from adData.getLearnMoreLabel, published to clickThroughLive at each break
     * start.
     */
    private String clickThroughUrl;
    /**
     * Pod position from the AdConfig, or -1 when it has none.
     */
    private int podPosition;

    /**
     * Gives countdownFormatLive the default title before any ad config is read.
     */
    private void fallbackTitle() {
        String title = "";
        boolean empty = TextUtils.isEmpty(title);
        if (empty) {
            this.countdownFormatLive.setValue(this.defaultTitle);
        } else {
            // Turns "xx" and "%d" placeholders into a positional format argument
            String formatted = title.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
            this.countdownFormatLive.setValue(formatted);
        }

    }

    @Override
    public final void bind(PlayerConfig playerConfig) {
        // Runs first: the base bind unbinds an earlier binding, calls setAttached(false) and
        // registers the base CONTROLS listener.
        super.bind(playerConfig);
        this.podTitleFormat = this.adData.getPodTitleFormat();
        this.defaultTitle = this.adData.getAdCountdownFormat();
        this.clickThroughUrl = this.adData.getLearnMoreLabel();
        this.defaultPodTitle = this.adData.getDefaultPodTitle();
        this.defaultSubtitle = this.adData.getSkipCountdownFormat();
        this.defaultCaption = this.adData.getSkipLabel();
        // Runs before the AdConfig check so countdownFormatLive has a value even when the config carries
        // no ad info.
        fallbackTitle();
        AdConfigBase adInfo = playerConfig.adInfo;
        // Any other adInfo type, or null, leaves hasAdInfo false and skips the config block, so
        // the skip texts, stored config texts and pod position keep their earlier values.
        hasAdInfo = adInfo instanceof AdConfig;

        if (hasAdInfo) {
            AdConfig adConfig = (AdConfig)adInfo;
            String title = adConfig.getTitle();
            this.titleText = title;
            if (TextUtils.isEmpty(title)) {
                this.countdownFormatLive.setValue(this.defaultTitle);
            } else {
                // The match is case-insensitive and whole-word, so "Ad ends in XX" becomes "Ad
                // ends in %1$d", which formatRemaining later fills with the seconds left; "xxx" is
                // left alone.
                title = title.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
                this.countdownFormatLive.setValue(title);
            }

            String subtitle = adConfig.getSubtitle();
            this.subtitleText = subtitle;
            if (TextUtils.isEmpty(subtitle)) {
                this.skipFormatLive.setValue(this.defaultSubtitle);
            } else {
                // The subtitle becomes the skip countdown format that onAdTime fills with the
                // seconds until skipping, e.g. "Skip in %d" turns into "Skip in %1$d".
                subtitle = subtitle.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
                this.skipFormatLive.setValue(subtitle);
            }

            this.captionText = adConfig.getCaption();
            String caption = adConfig.getCaption();
            if (TextUtils.isEmpty(caption)) {
                this.skipTextLive.setValue(this.defaultCaption);
            } else {
                // skipTextLive keeps this caption only until the first AD_TIME tick, which
                // replaces it with the skip countdown or defaultCaption.
                caption = caption.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
                this.skipTextLive.setValue(caption);
            }

            // Template for onAdMeta, which fills its __AD_POD_CURRENT__ and __AD_POD_LENGTH__
            // placeholders; null or empty makes onAdMeta use podTitleFormat.
            this.customPodTitle = adConfig.getPodTitle();
            Integer podPosition = adConfig.getPodPosition();
            int position;
            // A missing position becomes -1. Until an AD_IMPRESSION replaces it, onAdTime then
            // reports the ad as inactive, because -1 fails its position >= 0 test.
            if (podPosition != null) {
                position = podPosition.intValue();
            } else {
                position = -1;
            }

            this.podPosition = position;
            this.podIndexLive.setValue(position);
        }

        // Listeners are added after the config is read, so the first event handled already sees
        // this binding's formats.
        this.adEvents.addListener(AdEventType.AD_IMPRESSION, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
        this.adEvents.addListener(AdEventType.AD_PLAY, this);
        this.adEvents.addListener(AdEventType.AD_PAUSE, this);
        this.adEvents.addListener(AdEventType.AD_TIME, this);
        this.adEvents.addListener(AdEventType.AD_META, this);
        this.controlsEvents.addListener(ControlsEventType.CONTROLS, this);
        this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
    }

    @Override
    public final void setAttached(Boolean attached) {
        // attached is unboxed, so it must not be null. A false request short-circuits before
        // reading player state or hasAdInfo. This matters because the base bind calls this before
        // hasAdInfo is set for the new config. A true request attaches only when the player state
        // is supported and ad info exists.
        super.setAttached(attached && this.player.stateTracker.state.isSupported() && this.hasAdInfo);
    }

    @Override
    public final void unbind() {
        // Removes the same nine listeners bind added, after the base removes its CONTROLS
        // listener.
        super.unbind();
        this.adEvents.removeListener(AdEventType.AD_IMPRESSION, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.adEvents.removeListener(AdEventType.AD_PLAY, this);
        this.adEvents.removeListener(AdEventType.AD_PAUSE, this);
        this.adEvents.removeListener(AdEventType.AD_TIME, this);
        this.adEvents.removeListener(AdEventType.AD_META, this);
        this.controlsEvents.removeListener(ControlsEventType.CONTROLS, this);
        this.fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
    }

    @Override
    public final void destroy() {
        // The base destroy calls unbind through this class's override, which still uses the event
        // sources, so they are cleared only afterwards.
        super.destroy();
        this.adEvents = null;
        this.controlsEvents = null;
        this.fullscreenEvents = null;
    }

    /**
     * controlsHost goes to the base class for its CONTROLS listener, while controlsEvents is the
     * source this class registers on in bind. podTitleLive starts with the default pod title and
     * the text LiveData start empty, so formatting before the first events has non-null inputs.
     */
    public AdViewModel(ModuleStore adData, ControlsEventSource controlsHost, AdEventSource adEventSource, FullscreenEventSource fullscreenEventSource,
                       ControlsEventSource controlsEvents, LoaderHolder jsEvaluator, DismissHandler dismissHandler,
                       PlayerController playerController, AppSettings settings) {
        super(controlsHost);
        // -1 stands for no pod position until bind reads one from an AdConfig.
        this.podPosition = -1;

        this.player = playerController;
        this.fullscreenLive = new MutableLiveData();
        this.adTitleLive = new MutableLiveData("");
        this.podTitleLive = new MutableLiveData(adData.getDefaultPodTitle());
        this.countdownFormatLive = new MutableLiveData("");
        this.podCountdownLive = new MutableLiveData("");
        Double zero = 0.0d;
        this.totalLive = new MutableLiveData(zero);
        this.currentLive = new MutableLiveData(zero);
        Boolean off = false;
        this.activeLive = new MutableLiveData(off);
        this.skippableLive = new MutableLiveData(off);
        this.playingLive = new MutableLiveData(off);
        Integer firstIndex = 0;
        this.podIndexLive = new MutableLiveData(firstIndex);
        this.skipFormatLive = new MutableLiveData("");
        this.skipTextLive = new MutableLiveData("");
        this.clickThroughLive = new MutableLiveData("");
        // visibleLive is the only flag that starts true; the other Boolean LiveData start false.
        this.visibleLive = new MutableLiveData(true);
        this.canSkipLive = new MutableLiveData(off);
        this.countdownLive = new MutableLiveData("");
        this.currentTimeLive = new MutableLiveData(zero);
        this.totalTimeLive = new MutableLiveData(zero);
        this.adData = adData;
        this.adEvents = adEventSource;
        this.fullscreenEvents = fullscreenEventSource;
        this.controlsEvents = controlsEvents;
        this.webBridge = jsEvaluator;
        this.adCallbacks = dismissHandler;
    }

    /**
     * Rounds the seconds left to the nearest whole number and formats it with countdownFormatLive,
     * optionally prefixed by the pod title. Example: totalTime 30.0 and currentTime 12.4 give
     * 17.6, rounded to 18, so "Ad ends in %1$d" becomes "Ad ends in 18". A format without %1$d
     * ignores the number. It also stores both raw times in currentLive and totalLive.
     */
    private String formatRemaining(boolean withPodTitle, double currentTime, double totalTime) {
        int remaining = (int) Math.round(totalTime - currentTime);
        this.currentLive.setValue(currentTime);
        this.totalLive.setValue(totalTime);
        String formatted;
        if (withPodTitle) {
            // The pod title is joined into the format string itself, so any % sequence in it is
            // also read by String.format.
            String format = (String)this.podTitleLive.getValue() + (String)this.countdownFormatLive.getValue();
            formatted = String.format(format, new Object[]{remaining});
        } else {
            formatted = String.format((String)this.countdownFormatLive.getValue(), new Object[]{remaining});
        }

        return formatted;
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        this.fullscreenLive.setValue(event.getFullscreen());
    }

    public final LiveData getTitle() {
        return this.adTitleLive;
    }

    public final LiveData getPodCountdown() {
        return this.podCountdownLive;
    }

    public final LiveData getClickThroughUrl() {
        return this.clickThroughLive;
    }

    /**
     * Rebuilds the three text formats from the stored config texts for each ad, as bind does. It
     * then stores the event's sequence as the position onAdTime compares with the elapsed seconds.
     */
    @Override
    public final void onAdImpression(AdImpressionEvent event) {
        int index = event.getSequence();

        String text = this.titleText;
        if (TextUtils.isEmpty(text)) {
            this.countdownFormatLive.setValue(this.defaultTitle);
        } else {
            this.countdownFormatLive.setValue(text.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        }

        text = this.subtitleText;
        if (TextUtils.isEmpty(text)) {
            this.skipFormatLive.setValue(this.defaultSubtitle);
        } else {
            this.skipFormatLive.setValue(text.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        }

        text = this.captionText;
        if (TextUtils.isEmpty(text)) {
            this.skipTextLive.setValue(this.defaultCaption);
        } else {
            this.skipTextLive.setValue(text.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        }

        // Replaces the config's pod position; activeLive and the skip countdown are computed
        // against this value from now on.
        this.podIndexLive.setValue(index);
    }

    public final LiveData getCurrentTime() {
        return this.currentTimeLive;
    }

    public final LiveData getTotalTime() {
        return this.totalTimeLive;
    }

    public final LiveData getCanSkip() {
        return this.canSkipLive;
    }

    public final LiveData getCaption() {
        return this.skipTextLive;
    }

    public final LiveData getPlaying() {
        return this.playingLive;
    }

    public final boolean isAdPaused() {
        return this.adPaused;
    }

    public final LiveData getFullscreen() {
        return this.fullscreenLive;
    }

    public final LiveData getSkippable() {
        return this.skippableLive;
    }

    public final LiveData getAdActive() {
        return this.activeLive;
    }

    public final void dismiss() {
        this.adCallbacks.dismiss();
    }

    /**
     * Sets fullscreen natively, mirrors the value to the web player's fullscreen property, then
     * sends pauseAd(false) to the page.
     */
    public final void setFullscreen(boolean fullscreen) {
        PlayerController controller = this.player;
        controller.fullscreenController.setFullscreen(fullscreen);
        ((WebPlayerApi) ((WebPlayerEvents) controller.scriptHost).getPlayerApi()).setProperty("fullscreen", fullscreen);
        this.webBridge.loader.load("playerInstance.pauseAd(false);", true, true);
    }

    public final void pauseAd() {
        // These controls only send script strings to playerInstance through webBridge; adPaused
        // and playingLive change only in the AD_PAUSE and AD_PLAY callbacks.
        this.webBridge.loader.load("playerInstance.pauseAd(true);", true, true);
    }

    public final void resumeAd() {
        this.webBridge.loader.load("playerInstance.pauseAd(false);", true, true);
    }

    public final void skipAd() {
        this.webBridge.loader.load("playerInstance.skipAd();", true, true);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        // Attaches only if setAttached's player-support and ad-info checks pass.
        setAttached((Boolean.TRUE));
        this.skippableLive.setValue(skippable);
        // activeLive stays false until the first AD_TIME tick computes it.
        this.activeLive.setValue(Boolean.FALSE);
        this.clickThroughLive.setValue(clickThroughUrl);
    }

    @Override
    public final void onAdPause(AdPauseEvent event) {
        this.adPaused = true;
        this.playingLive.setValue(Boolean.FALSE);
    }

    @Override
    public final void onAdPlay(AdPlayEvent event) {
        this.adPaused = false;
        this.playingLive.setValue(Boolean.TRUE);
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        // Always detaches, because a false request skips the checks in setAttached.
        this.setAttached(Boolean.FALSE);
        this.skippableLive.setValue(skippable);
    }

    @Override
    public final void onAdMeta(AdMetaEvent event) {
        this.adTitleLive.setValue(event.getAdTitle());

        MutableLiveData podTitle = this.podTitleLive;

        String title = customPodTitle;

        int podLength = event.getPodLength();
        int podIndex = event.getPodIndex();

        // A pod of more than one ad gets the custom title with both placeholders filled, or
        // podTitleFormat with podIndex then podLength when no custom title is set. A single-ad
        // pod, or a length of 0, gets defaultPodTitle. Example: "Ad __AD_POD_CURRENT__ of
        // __AD_POD_LENGTH__" with index 2 and length 3 gives "Ad 2 of 3".
        if (podLength > 1) {
            if (title != null && !title.equals("")) {
                title = title.replace("__AD_POD_CURRENT__", Integer.toString(podIndex));
                title = title.replace("__AD_POD_LENGTH__", Integer.toString(podLength));
            } else {
                title = String.format(podTitleFormat, podIndex, podLength);
            }
        } else {
            title = defaultPodTitle;
        }

        podTitle.setValue(title);
    }

    @Override
    public final void onAdTime(AdTimeEvent timeEvent) {
        // The pod countdown is formatted first; both calls rewrite currentLive and totalLive with
        // the same values.
        String remaining = this.formatRemaining(true, timeEvent.getCurrentTime(), timeEvent.getTotalTime());
        this.podCountdownLive.setValue(remaining);
        remaining = this.formatRemaining(false, timeEvent.getCurrentTime(), timeEvent.getTotalTime());
        this.countdownLive.setValue(remaining);
        Double currentTime = timeEvent.getCurrentTime();
        Double totalTime = timeEvent.getTotalTime();
        // Seconds are exposed as milliseconds: 12.4 becomes 12400.0. intValue truncates any
        // fraction, and Math.abs turns a negative time positive.
        Double currentMillis = currentTime * 1000.0d;
        Double totalMillis = totalTime * 1000.0d;
        int currentAbs = Math.abs(currentMillis.intValue());
        this.totalTimeLive.setValue((double) Math.abs(totalMillis.intValue()));
        this.currentTimeLive.setValue((double) currentAbs);
        // Unboxed from podIndexLive, which starts at 0 and is later set from the config's pod
        // position or the impression sequence.
        int position = (Integer) this.podIndexLive.getValue();
        int elapsedSeconds = (int) Math.floor(timeEvent.getCurrentTime());
        // The ad counts as active only while that position is non-negative and below the total
        // duration in seconds.
        this.activeLive.setValue(position < timeEvent.getTotalTime() && position >= 0);
        // Example: position 5 at currentTime 2.7 gives 2 elapsed and 3 seconds left, so skipping
        // is refused and the skip format is filled with 3. From currentTime 5.0 on, the result is
        // 0 or less and skipping is allowed. A position of -1 allows skipping from the start.
        int secondsLeft = position - elapsedSeconds;
        boolean canSkip;
        if (secondsLeft <= 0) {
            canSkip = true;
        } else {
            canSkip = false;
        }

        this.canSkipLive.setValue(canSkip);
        // While counting down, the skipFormatLive text is the format for the seconds left; once
        // skippable, the default caption returns.
        this.skipTextLive.setValue(canSkip ? defaultCaption : String.format((String) this.skipFormatLive.getValue(), Integer.valueOf(secondsLeft)));
    }

    /**
     * Pod title template from the AdConfig, read by onAdMeta; null until a bind finds an AdConfig.
     */
    private String customPodTitle;
}
