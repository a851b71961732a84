/*
 * Bridges player ad events to an OM SDK measurement session for the ad view. onSetup takes mute,
 * autoplay and VAST info from the player config. onAdImpression builds and starts a session from
 * the ad's verification resources and sends the loaded event, while the other callbacks forward
 * clicks, pauses, resumes, fullscreen, volume, mute, quartiles, skip and completion. Those
 * callbacks drop their event when canStartSession() fails; while sessionReady is still false they
 * store a lambda in the shared PendingQueue, which onAdImpression replays and clears. Completion
 * or skip ends the session, and onDestroy resets state and removes the listeners on the four event
 * sources.
 */
package ads.omsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.lifecycle.LifecycleDestroyObserver;
import com.linmedia.newstouch.wala.R;

import d.a.a.a.a.c.a.b_2;
import d.a.a.a.a.j.a;
import player.PlayerState;
import app.player.core.api.config.PlayerConfig;
import sdk.api.pub.player.config.ads.AdvertisingConfig;
import sdk.api.pub.player.config.ads.VastAdvertisingConfig;
import sdk.api.pub.player.config.ads.VastInfo;
import app.sdk.api.model.tracking.verification.AdVerification;
import player.events.AdClickEvent;
import player.events.AdCreativeStatusEvent;
import player.events.MuteEvent;
import player.events.FullscreenEvent;
import player.events.AdPauseEvent;
import player.events.AdTimeEvent;
import player.events.AdPlayEvent;
import player.events.AdImpressionEvent;
import player.events.AdSkippedEvent;
import player.events.VolumeEvent;
import player.events.listeners.AdClickListener;
import player.events.listeners.AdCompleteListener;
import player.events.listeners.MuteListener;
import player.events.listeners.FullscreenListener;
import player.events.listeners.AdPauseListener;
import player.events.listeners.AdTimeListener;
import player.events.listeners.AdPlayListener;
import player.events.listeners.AdImpressionListener;
import player.events.listeners.AdSkippedListener;
import player.events.listeners.VolumeListener;
import sdk.api.media.core.models.ads.AdClient;
import player.events.listeners.SetupCallback;
import player.events.SetupCompleteEvent;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.source.VolumeEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.FullscreenEventType;
import sdk.core.base.web.events.type.SetupEventType;
import sdk.core.base.web.events.type.VolumeEventType;
import sdk.impl.player.util.ResourceReader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class OmsdkAdSession implements SetupCallback,
    LifecycleDestroyObserver,
    AdClickListener,
    AdCompleteListener,
    AdImpressionListener,
    AdPauseListener,
    AdPlayListener,
    VolumeListener,
    AdSkippedListener,
    FullscreenListener,
    MuteListener,
    AdTimeListener {

  private AdEventSource adEventSource;
  private VolumeEventSource volumeEventSource;
  private FullscreenEventSource fullscreenEventSource;
  private SetupEventSource setupEventSource;
  private View adView;
  private ErrorReporter errorReporter;
  /**
   * Shared queue of deferred handler calls: filled while sessionReady is false, replayed and
   * emptied by onAdImpression, and emptied without running by reset().
   */
  private final PendingQueue pendingActions;

  private Context context;
  private String omsdkScript;
  /**
   * Code passed to the error reporter with tracking URLs when no session can be built. It starts
   * at 1, becomes 3 when the script cannot be read, and reset() recomputes it from whether the
   * script is present.
   */
  private int scriptLoadState = 1;

  /**
   * Highest quartile already sent for the current ad. onAdTime only moves it forward, and it
   * returns to UNKNOWN when an ad completes, is skipped or state is reset.
   */
  private PlaybackQuartile lastQuartile = PlaybackQuartile.UNKNOWN;
  private boolean autoPlay = false;
  /**
   * Set by impression and time events and cleared by completion and skip; fullscreen, volume and
   * mute events are ignored while it is false.
   */
  private boolean mediaLoaded = false;
  /**
   * True only from the end of a successful onAdImpression until the next completion, skip or
   * reset; while false, accepted events are queued rather than sent.
   */
  private boolean sessionReady = false;
  /**
   * Whether the last impression carried any verification resources. reset() does not clear it, so
   * it keeps the previous impression's value until the next impression.
   */
  private boolean hasResources = false;
  /**
   * Set by onSetup only for VAST advertising configs; null or invalid info makes canStartSession()
   * false, so every forwarded event is dropped.
   */
  private VastInfo vastInfo;
  /**
   * Built once in the constructor from a fixed name and the "android-" prefixed version, and
   * reused for every session this instance creates.
   */
  private final d.a.a.a.a.c.j_2 partner;

  /**
   * Non-null from session creation in onAdImpression until the ad completes or is skipped, or
   * reset() runs.
   */
  private d.a.a.a.a.c.c_2 adSession;
  private b_2 mediaEvents;
  private d.a.a.a.a.c.b_2 adEvents;
  /**
   * Player volume as a fraction from 0 to 1, kept apart from muted so that unmuting sends the
   * stored level again.
   */
  private float volume = 1f;
  private boolean muted = false;

  /**
   * Registers this object with every event source; onDestroy() removes the same registrations.
   */
  public OmsdkAdSession(
      View adView,
      String versionName,
      Context context,
      AdEventSource adEventSource,
      VolumeEventSource volumeEventSource,
      FullscreenEventSource fullscreenEventSource,
      SetupEventSource setupEventSource,
      ErrorReporter errorReporter,
      LifecycleEventDispatcher omLifecycleDispatcher,
      AdSessionHelper omsdkAdSessionHelper,
      OwnerMapper omsdkOwnerMapper,
      ResourceReader omsdkResourceReader,
      PendingQueue actions) {
    this.adView = adView;
    this.context = context;
    this.adEventSource = adEventSource;
    this.adEventSource.addListener(AdEventType.AD_PLAY, this);
    this.adEventSource.addListener(AdEventType.AD_PAUSE, this);
    this.adEventSource.addListener(AdEventType.AD_CLICK, this);
    this.adEventSource.addListener(AdEventType.AD_IMPRESSION, this);
    this.adEventSource.addListener(AdEventType.AD_TIME, this);
    this.adEventSource.addListener(AdEventType.AD_COMPLETE, this);
    this.adEventSource.addListener(AdEventType.AD_SKIPPED, this);
    this.volumeEventSource = volumeEventSource;
    this.volumeEventSource.addListener(VolumeEventType.VOLUME, this);
    this.volumeEventSource.addListener(VolumeEventType.MUTE, this);
    this.fullscreenEventSource = fullscreenEventSource;
    this.fullscreenEventSource.addListener(FullscreenEventType.FULLSCREEN, this);
    this.setupEventSource = setupEventSource;
    this.setupEventSource.addListener(SetupEventType.SETUP, this);
    this.errorReporter = errorReporter;
    omLifecycleDispatcher.addObserver(com.jwplayer.lifecycle.LifecycleEvent.ON_DESTROY, this);
    this.pendingActions = actions;

    // A failed read leaves omsdkScript null and marks scriptLoadState 3; onSetup tries the read
    // again.
    try {
      omsdkScript = ResourceReader.read(this.context.getResources(), R.raw.omsdk_v1);
    } catch (Exception e) {
      e.printStackTrace();
      scriptLoadState = 3;
    }

    // Runs with the context before any impression can arrive; onAdImpression throws instead of
    // creating a session unless d.a.a.a.a.b_2.b() returns true.
    d.a.a.a.a.b_2.a(this.context);
    String libVersion = "android-" + versionName;
    if (TextUtils.isEmpty("Jwplayer")) {
      throw new IllegalArgumentException("Name is null or empty");
    }
    if (TextUtils.isEmpty(libVersion)) {
      throw new IllegalArgumentException("Version is null or empty");
    }
    partner = new d.a.a.a.a.c.j_2("Jwplayer", libVersion);
  }

  /**
   * Returns all per-ad state to its starting values, ending any live session first. It runs at
   * setup and at destroy, so events queued under a previous configuration are discarded rather
   * than replayed.
   */
  private void reset() {
    if(adSession != null) {
      // The same two calls onAdSkipped makes run before the references are dropped, so a fresh
      // session can be built at the next impression.
      mediaEvents.a();
      adSession.b();
      adSession = null;
      mediaEvents = null;
      adEvents = null;
    }

    lastQuartile = PlaybackQuartile.UNKNOWN;
    mediaLoaded = false;
    sessionReady = false;

    volume = 1f;
    muted = false;

    vastInfo = null;

    // Example: a missing or empty script gives 3, so a setup after a failed read keeps reporting
    // 3; a loaded script gives 1.
    boolean noJSInjected = omsdkScript == null || omsdkScript.isEmpty();
    scriptLoadState = noJSInjected ? 3 : 1;
    autoPlay = false;

    pendingActions.actions.clear();
  }

  /**
   * True only when the last impression had verification resources, the script text is non-empty,
   * and the VAST info exists and is valid. Events failing this are dropped, not queued.
   */
  private boolean canStartSession() {
    return hasResources && !(omsdkScript == null || omsdkScript.isEmpty()) && !(vastInfo == null || !vastInfo.isValid());
  }

  // Lifecycle callbacks start
  @Override
  public final void onSetup(SetupCompleteEvent setupInfo) {
    PlayerConfig playerConfig = setupInfo.playerConfig;
    // Retries the read that may have failed in the constructor. On failure scriptLoadState becomes
    // 3, which reset() below keeps because the script is still empty.
    if (omsdkScript == null || omsdkScript.isEmpty()) {
      try {
        omsdkScript = ResourceReader.read(context.getResources(), R.raw.omsdk_v1);
      } catch (Exception e) {
        e.printStackTrace();
        scriptLoadState = 3;
      }
    }

    // Must run before mute and autoplay are read, because reset() sets both back to their
    // defaults.
    reset();
    muted = playerConfig.isMuted();
    autoPlay = playerConfig.isAutoPlay();

    // Any non-VAST client leaves vastInfo null from reset(), which turns off measurement for the
    // whole configuration.
    AdvertisingConfig ad = playerConfig.advertisingConfig;
    if (ad != null && ad.getAdClient() == AdClient.VAST) {
      vastInfo = ((VastAdvertisingConfig) ad).getVastInfo();
    }
  }

  // Creates and starts the OM SDK session for the ad and sends the loaded event.
  @Override
  public final void onAdImpression(AdImpressionEvent impressionEvent) {
    // Marked loaded before any check, so volume, mute and fullscreen events count as in-ad even
    // when no session is built.
    mediaLoaded = true;

    List<AdVerification> verifications = impressionEvent.getVerifications();
    hasResources = (verifications != null && !verifications.isEmpty());
    if (!hasResources) {
      return;
    }

    // Without valid VAST info or script, every tracking URL of every verification is reported with
    // the current scriptLoadState and no session is created; queued events stay queued.
    if (!(vastInfo != null && vastInfo.isValid())
        || !(omsdkScript != null && !omsdkScript.isEmpty())) {
      for (AdVerification resource : verifications) {
        for (String url : resource.getTrackingUrls()) {
          errorReporter.report(url, scriptLoadState);
        }
      }
      return;
    }

    // Set up the verification scripts.
    List<d.a.a.a.a.c.k_2> verificationScriptResources = new ArrayList<>();

    List<String> vendorKeys = vastInfo.getVendorKeys();
    // Walks the verifications from last to first, so the script resource list is in reverse order
    // of the event's list.
    for (int i = verifications.size() - 1; i >= 0; i--) {
      AdVerification resource = verifications.get(i);
      // A null or empty vendor key list accepts every verification; otherwise only listed vendor
      // keys pass. Example: keys [x] with verifications keyed x and y keeps x and reports y's
      // tracking URLs with code 1.
      boolean vendorKeyNotSpecified = vendorKeys == null || vendorKeys.isEmpty();
      if (vendorKeyNotSpecified || vendorKeys.contains(resource.getVendorKey())) {
        URL jsURL;
        try {
          jsURL = new URL(resource.getUrl());
        } catch (MalformedURLException e) {
          for (String url : resource.getTrackingUrls()) {
            errorReporter.report(url, 3);
          }
          continue;
        }
        String params = resource.getVerificationParameters();
        d.a.a.a.a.c.k_2 scriptResource;
        // Verification parameters require a vendor key, or an IllegalArgumentException escapes the
        // impression callback; without parameters the resource carries only the URL.
        if (params != null && !params.isEmpty()) {
          String vendorKey = resource.getVendorKey();
          if (TextUtils.isEmpty(vendorKey)) {
            throw new IllegalArgumentException("VendorKey is null or empty");
          }
          if (TextUtils.isEmpty(params)) {
            throw new IllegalArgumentException("VerificationParameters is null or empty");
          }
          scriptResource = new d.a.a.a.a.c.k_2(vendorKey, jsURL, params);
        } else {
          scriptResource = new d.a.a.a.a.c.k_2(null, jsURL, null);
        }
        verificationScriptResources.add(scriptResource);
      }
      else {
        for (String url : resource.getTrackingUrls()) {
          errorReporter.report(url, 1);
        }
      }
    }

    // The same NATIVE owner is passed for both owner slots and is later compared with the
    // session's configuration before media events are created.
    d.a.a.a.a.c.i_2 owner = d.a.a.a.a.c.i_2.NATIVE;
    d.a.a.a.a.c.d_2 adSessionConfiguration = new d.a.a.a.a.c.d_2(
        d.a.a.a.a.c.g_2.VIDEO,
        d.a.a.a.a.c.h_2.VIEWABLE,
        owner,
        owner);
    String customReferenceData = vastInfo.getCustomReferenceData();
    if (partner == null) {
      throw new IllegalArgumentException("Partner is null");
    }
    if (omsdkScript == null) {
      throw new IllegalArgumentException("OM SDK JS script content is null");
    }
    // Custom reference data longer than 256 characters aborts session creation with an exception;
    // exactly 256 characters is accepted.
    if (customReferenceData != null && customReferenceData.length() > 256) {
      throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
    }
    d.a.a.a.a.c.e_2 context = new d.a.a.a.a.c.e_2(
        partner,
        null,
        omsdkScript,
        verificationScriptResources,
        null,
        customReferenceData,
        d.a.a.a.a.c.f_2.NATIVE);
    if (!d.a.a.a.a.b_2.b()) {
      throw new IllegalStateException("Method called before OM SDK activation");
    }
    d.a.a.a.a.c.l_2 session = new d.a.a.a.a.c.l_2(adSessionConfiguration, context);
    adSession = session;
    // The guards below run in order and throw if the session is not natively owned, is already
    // started or finished, or already has media or ad event objects. Each new object is stored
    // both on the session's publisher and in this instance.
    if (owner != session.b.a) {
      throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
    }
    if (session.f) {
      throw new IllegalStateException("AdSession is started");
    }
    boolean finished = session.g;
    if (finished) {
      throw new IllegalStateException("AdSession is finished");
    }
    a publisher = session.e;
    if (publisher.c != null) {
      throw new IllegalStateException("MediaEvents already exists for AdSession");
    }
    mediaEvents = publisher.c = new b_2(session);
    if (publisher.b != null) {
      throw new IllegalStateException("AdEvents already exists for AdSession");
    }
    if (finished) {
      throw new IllegalStateException("AdSession is finished");
    }
    adEvents = publisher.b = new d.a.a.a.a.c.b_2(session);

    // Register the ad view, taking it away from any other session that watches it.
    View view = adView;
    if (!finished) {
      if (view == null) {
        throw new IllegalArgumentException("AdView is null");
      }
      // Only when the session does not already hold this view: wrap the view, restamp the
      // publisher with System.nanoTime() and idle state, then clear the same view from any other
      // registered session, so one view is watched by one session.
      if (session.d_4.get() != view) {
        session.d_4 = new d.a.a.a.a.i.a(view);
        a viewPublisher = session.e;
        viewPublisher.e = System.nanoTime();
        viewPublisher.d_4 = a.a_2.AD_STATE_IDLE;
        Collection<d.a.a.a.a.c.l_2> sessions = Collections.unmodifiableCollection(d.a.a.a.a.e.a.a().b);
        if (sessions != null && !sessions.isEmpty()) {
          for (d.a.a.a.a.c.l_2 other : sessions) {
            if (other != session && other.d_4.get() == view) {
              other.d_4.clear();
            }
          }
        }
      }
    }
    adSession.a();

    // The loaded data carries the player volume as a percentage, 0 while muted.
    Integer startEventVolume = Math.round((muted ? 0f : volume) * 100);
    d.a.a.a.a.c.a.e_2 mediaEvent;
    // Example: volume 0.8 unmuted is sent as 80.0; any level while muted is sent as 0.
    if (startEventVolume != null) {
      int volume = startEventVolume;
      mediaEvent = new d.a.a.a.a.c.a.e_2(
          true,
          (float)volume,
          autoPlay,
          OwnerMapper.map(impressionEvent.getClient()));
    } else {
      mediaEvent = new d.a.a.a.a.c.a.e_2(
          false,
          null,
          autoPlay,
          OwnerMapper.map(impressionEvent.getClient())
      );
    }

    d.a.a.a.a.c.b_2 loadedEvents = adEvents;
    androidx.preference.a.a(loadedEvents.a);
    androidx.preference.a.c(loadedEvents.a);
    d.a.a.a.a.c.l_2 loadedSession = loadedEvents.a;
    JSONObject loadedData = mediaEvent.a();
    // Flag j allows a single loaded event per session and is set only after the publish call.
    if (loadedSession.j) {
      throw new IllegalStateException("Loaded event can only be sent once");
    }
    a loadedPublisher = loadedSession.e;
    d.a.a.a.a.e.e_2.a().c((WebView) loadedPublisher.a_4.get(), "publishLoadedEvent", loadedData);
    loadedSession.j = true;

    // Replay the events that arrived before the session was ready.
    sessionReady = true;
    // Each queued lambda calls its handler again. The handler now sees sessionReady true and sends
    // at once, re-running all its checks against the current state.
    for (Runnable action : pendingActions.actions) {
      action.run();
    }
    pendingActions.actions.clear();
  }

  @Override
  public final void onAdClick(AdClickEvent clickEvent) {
    // Pattern shared by the handlers below: drop the event when no session can start, queue a
    // self-call while the session is not ready, and otherwise send it to the live session.
    if(!canStartSession())
      return;

    if (!sessionReady) {
      pendingActions.actions.add(() -> onAdClick(clickEvent));
      return;
    }

    b_2 media = mediaEvents;
    d.a.a.a.a.c.a.a type = d.a.a.a.a.c.a.a.CLICK;
    androidx.preference.a.a(media.a_4);
    JSONObject data = new JSONObject();
    d.a.a.a.a.h.a.d(data, "interactionType", type);
    a publisher = media.a_4.e;
    d.a.a.a.a.e.e_2.a().b((WebView) publisher.a_4.get(), "adUserInteraction", data);
  }

  @Override
  public final void onFullscreen(FullscreenEvent fullscreenEvent) {
    // Fullscreen also needs mediaLoaded, so changes outside an ad are ignored instead of queued.
    if(!canStartSession() || !mediaLoaded)
      return;

    if (!sessionReady) {
      pendingActions.actions.add(() -> onFullscreen(fullscreenEvent));
      return;
    }

    b_2 media = mediaEvents;
    // True maps to FULLSCREEN and false to NORMAL, sent as playerStateChange.
    d.a.a.a.a.c.a.c_2 pageState = fullscreenEvent.isFullscreen() ? d.a.a.a.a.c.a.c_2.FULLSCREEN : d.a.a.a.a.c.a.c_2.NORMAL;
    androidx.preference.a.a(media.a_4);
    JSONObject data = new JSONObject();
    d.a.a.a.a.h.a.d(data, "state", pageState);
    a publisher = media.a_4.e;
    d.a.a.a.a.e.e_2.a().b((WebView) publisher.a_4.get(), "playerStateChange", data);
  }

  @Override
  public final void onAdComplete(AdCreativeStatusEvent completeEvent) {
    // Cleared before the guard, so an ending ad still marks media unloaded when the event itself
    // is dropped or queued.
    mediaLoaded = false;
    if(!canStartSession())
      return;

    if (!sessionReady) {
      pendingActions.actions.add(() -> onAdComplete(completeEvent));
      return;
    }

    b_2 media = mediaEvents;
    androidx.preference.a.a(media.a_4);
    a publisher = media.a_4.e;
    d.a.a.a.a.e.e_2.a().b((WebView) publisher.a_4.get(), "complete", null);
    // After complete is sent the session is ended and detached; with sessionReady false, accepted
    // events before the next impression are queued again.
    adSession.b();
    adSession = null;

    lastQuartile = PlaybackQuartile.UNKNOWN;
    mediaLoaded = false;
    sessionReady = false;
  }

  @Override
  public final void onAdPause(AdPauseEvent pauseEvent) {
    if(!canStartSession())
      return;

    if (!sessionReady) {
      pendingActions.actions.add(() -> onAdPause(pauseEvent));
      return;
    }

    b_2 media = mediaEvents;
    androidx.preference.a.a(media.a_4);
    a publisher = media.a_4.e;
    d.a.a.a.a.e.e_2.a().b((WebView) publisher.a_4.get(), "pause", null);
  }

  @Override
  public final void onAdPlay(AdPlayEvent resumeEvent) {
    if(!canStartSession())
      return;

    if (!sessionReady) {
      pendingActions.actions.add(() -> onAdPlay(resumeEvent));
      return;
    }

    // Only a play from PAUSED sends resume. The first play sends nothing here, because start is
    // sent by onAdTime on entering the first quartile.
    if (resumeEvent.getOldState() == PlayerState.PAUSED) {
      b_2 media = mediaEvents;
      androidx.preference.a.a(media.a_4);
      a publisher = media.a_4.e;
      d.a.a.a.a.e.e_2.a().b((WebView) publisher.a_4.get(), "resume", null);
    }
  }

  @Override
  public final void onDestroy() {
    // Reset runs first, while the session and queue references are still set.
    reset();

    adView = null;
    context = null;

    // Removes each listener the constructor added on the four event sources, then drops the
    // sources.
    adEventSource.removeListener(AdEventType.AD_PLAY, this);
    adEventSource.removeListener(AdEventType.AD_PAUSE, this);
    adEventSource.removeListener(AdEventType.AD_CLICK, this);
    adEventSource.removeListener(AdEventType.AD_IMPRESSION, this);
    adEventSource.removeListener(AdEventType.AD_TIME, this);
    adEventSource.removeListener(AdEventType.AD_COMPLETE, this);
    adEventSource.removeListener(AdEventType.AD_SKIPPED, this);
    adEventSource = null;
    volumeEventSource.removeListener(VolumeEventType.VOLUME, this);
    volumeEventSource.removeListener(VolumeEventType.MUTE, this);
    volumeEventSource = null;
    fullscreenEventSource.removeListener(FullscreenEventType.FULLSCREEN, this);
    fullscreenEventSource = null;

    setupEventSource.removeListener(SetupEventType.SETUP, this);
    setupEventSource = null;

    errorReporter = null;
  }

  @Override
  public final void onVolume(VolumeEvent volumeEvent) {
    if(!canStartSession() || !mediaLoaded)
      return;

    if (!sessionReady) {
      pendingActions.actions.add(() -> onVolume(volumeEvent));
      return;
    }

    // Volume arrives as a percentage, so 50 is stored as 0.5. While muted, 0 is sent but the new
    // level is kept for unmuting. Dropped or not-yet-loaded volume events never update the stored
    // level.
    volume = volumeEvent.getVolume() / 100f;
    mediaEvents.b(muted ? 0f : volume);
  }

  @Override
  public final void onAdSkipped(AdSkippedEvent skippedEvent) {
    // Like onAdComplete, except that the mediaEvents call takes the place of the complete event
    // before the session is ended.
    mediaLoaded = false;
    if(!canStartSession())
      return;

    if (!sessionReady) {
      pendingActions.actions.add(() -> onAdSkipped(skippedEvent));
      return;
    }

    mediaEvents.a();
    adSession.b();
    adSession = null;

    lastQuartile = PlaybackQuartile.UNKNOWN;
    mediaLoaded = false;
    sessionReady = false;
  }

  @Override
  public final void onAdTime(AdTimeEvent progressEvent) {
    // Time events mark media loaded even when dropped. The quartile is worked out before queueing,
    // so only forward changes are queued.
    mediaLoaded = true;
    if(!canStartSession())
      return;

    double duration = progressEvent.getDuration();
    double position = progressEvent.getPosition();
    // A zero duration returns before the division below.
    if (duration == 0) {
      return;
    }

    // Fraction of the ad played, where each boundary uses a 1e-06 margin so a value on a boundary
    // falls into the later quartile. Example: 25 of 100 gives 0.25, not below .25 by the margin,
    // so FIRST; 30 of 100 also gives FIRST; a negative position gives UNKNOWN.
    double quartile = position / duration;
    PlaybackQuartile newState;

    if (0 - quartile > 1e-06) {
      newState = PlaybackQuartile.UNKNOWN;
    } else if (.25 - quartile > 1e-06) {
      // We are 0-25%
      newState = PlaybackQuartile.START;
    } else if (.5 - quartile > 1e-06) {
      // We are 25-50%
      newState = PlaybackQuartile.FIRST;
    } else if (.75 - quartile > 1e-06) {
      // We are 50-75%
      newState = PlaybackQuartile.SECOND;
    } else {
      // We are 75-100%
      newState = PlaybackQuartile.THIRD;
    }

    // Send events only if state has changed.
    if(newState == lastQuartile) {
      return;
    }

    // Only move forward through the quartiles.
    if(newState.ordinal() <= lastQuartile.ordinal()) {
      // A seek back from SECOND to FIRST is ignored, and UNKNOWN never sends anything because its
      // ordinal is lowest. Jumping from START straight to THIRD sends only thirdQuartile.
      return;
    }

    // lastQuartile is left unchanged when queueing, so several time events may be queued. On
    // replay the first one moves lastQuartile and the rest return at the equality check.
    if (!sessionReady) {
    	pendingActions.actions.add(() -> onAdTime(progressEvent));
    	return;
    }

    switch (newState) {
      case START: {
        // Impression first, then the media start with duration and volume.
        d.a.a.a.a.c.l_2 session = adEvents.a;
        if (session.g) {
          throw new IllegalStateException("AdSession is finished");
        }
        androidx.preference.a.c(session);
        // If the session is not running, one attempt is made to run it and any exception is
        // swallowed. The impression is then sent only if the session is running.
        if (!(session.f && !session.g)) {
          try {
            session.a();
          } catch (Exception e) {
            // Ignored; the impression is only sent for a running session.
          }
        }
        if (session.f && !session.g) {
          // Flag i allows one impression per session; a second one reaching here throws.
          if (session.i) {
            throw new IllegalStateException("Impression event can only be sent once");
          }
          a impressionPublisher = session.e;
          d.a.a.a.a.e.e_2.a().c((WebView) impressionPublisher.a_4.get(), "publishImpressionEvent");
          session.i = true;
        }
        b_2 media = mediaEvents;
        float mediaDuration = (float) duration;
        // Start carries the duration in the event's units, the effective player volume (0 when
        // muted), and a device volume read from a shared object.
        float startVolume = muted ? 0f : volume;
        // Duration must be positive and volume within 0 to 1, or an exception is thrown. The
        // volume is the stored level, 0 while muted.
        if (mediaDuration <= 0.0F) {
          throw new IllegalArgumentException("Invalid Media duration");
        }
        if (startVolume < 0.0F || startVolume > 1.0F) {
          throw new IllegalArgumentException("Invalid Media volume");
        }
        androidx.preference.a.a(media.a_4);
        JSONObject data = new JSONObject();
        d.a.a.a.a.h.a.d(data, "duration", mediaDuration);
        d.a.a.a.a.h.a.d(data, "mediaPlayerVolume", startVolume);
        d.a.a.a.a.h.a.d(data, "deviceVolume", d.a.a.a.a.e.f_2.a().b);
        a publisher = media.a_4.e;
        d.a.a.a.a.e.e_2.a().b((WebView) publisher.a_4.get(), "start", data);
        break;
      }
      case FIRST: {
        b_2 media = mediaEvents;
        androidx.preference.a.a(media.a_4);
        a publisher = media.a_4.e;
        d.a.a.a.a.e.e_2.a().b((WebView) publisher.a_4.get(), "firstQuartile", null);
        break;
      }
      case SECOND: {
        b_2 media = mediaEvents;
        androidx.preference.a.a(media.a_4);
        a publisher = media.a_4.e;
        d.a.a.a.a.e.e_2.a().b((WebView) publisher.a_4.get(), "midpoint", null);
        break;
      }
      case THIRD: {
        b_2 media = mediaEvents;
        androidx.preference.a.a(media.a_4);
        a publisher = media.a_4.e;
        d.a.a.a.a.e.e_2.a().b((WebView) publisher.a_4.get(), "thirdQuartile", null);
        break;
      }
      default:
        break;
    }

    // Recorded only after a successful send, so an exception above leaves the quartile to be
    // retried on the next time event.
    lastQuartile = newState;
  }

  @Override
  public final void onMute(MuteEvent muteEvent) {
    if(!canStartSession() || !mediaLoaded)
      return;

    if (!sessionReady) {
      pendingActions.actions.add(() -> onMute(muteEvent));
      return;
    }

    // The mute flag is stored only when the event reaches here. Unmuting sends the stored volume
    // again, for example 0.5 after a volume event of 50.
    muted = muteEvent.isMuted();
    mediaEvents.b(muted ? 0f : volume);
  }
}
