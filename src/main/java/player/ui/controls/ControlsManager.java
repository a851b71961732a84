package player.ui.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.longtailvideo.jwplayer.player.g;

import app.sdk.core.settings.AppSettings;
import app.core.sdk.modules.store.ModuleStore;
import app.player.events2.PlayerController;
import app.player.events2.ReservedMarker;
import ad.event.factory.ParserSet;
import sdk.core.base.web.events.source.ProgressEventSource;
import sdk.core.base.web.events.source.FullscreenEventSource;
import app.player.events2.LoaderHolder;
import app.player.core.related.RelatedFeedController;
import player.ControlElement;
import app.player.core.api.config.PlayerConfig;
import player.ui.viewmodel.PlayerUiViewModel;
import app.player.events.PlaybackStateTracker;
import app.player.state.PlayerStateHolder;
import app.player.viewmodel.AdBreakViewModel;
import app.player.viewmodel.AdViewModel;
import app.player.viewmodel.AudioTracksViewModel;
import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.CaptionsViewModel;
import app.player.viewmodel.CastViewModel;
import app.player.viewmodel.PlayerViewModel;
import app.player.viewmodel.ErrorViewModel;
import app.player.viewmodel.FullscreenViewModel;
import player.ui.controls.viewmodel.QualitySubmenuViewModel;
import app.player.viewmodel.MediaInfoViewModel;
import app.player.viewmodel.NextUpViewModel;
import app.player.viewmodel.PlaybackRateSubmenu;
import app.player.viewmodel.PlaybackStateViewModel;
import app.player.viewmodel.PlaybackViewModel;
import player.ui.controls.viewmodel.PlaylistViewModel;
import player.ui.controls.viewmodel.SideSeekViewModel;
import app.player.bridge.DismissHandler;
import app.player.bridge.AudioTrackSelector;
import app.player.bridge.CaptionSelector;
import app.player.images.ImageDecoder;
import app.player.control.Player2;
import player.ui.delegates.QualityDelegate;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds one view model per ControlElement and binds them to a player config, always on the main
 * thread.
 */
public final class ControlsManager {
  private ProgressEventSource castingState;
  private final QualityDelegate adsContext;
  private final AudioTrackSelector adsLoader;
  private final ModuleStore castContext;
  public final LoaderHolder eventsListener;
  private final ReservedMarker castOptions;
  private final CaptionSelector streamer;
  private final RelatedFeedController adsListener;
  private MediaRouter mediaRouter;
  private SessionManager sessionManager;
  private ChapterLoader chapterLoader;
  private LoaderHolder adsBreak;
  private AccessibilityVisibilityController viewModel;
  private ImageDecoder analytics;
  private PlaybackStateTracker playerState;
  private DismissHandler adsEvents;
  private PlayerController player;
  private ParserSet uiConfig;
  private PlayerStateHolder playerConfig;
  Handler mainHandler;
  /**
   * Keyed by ControlElement. buildControls fills it, and the listeners below read it when they are
   * called.
   */
  public HashMap controls = new HashMap();
  private final Player2 eventBus;
  private g.c playerInstance;
  private List components;

  public ControlsManager(
      ModuleStore castContext,
      PlayerStateHolder playerConfig,
      PlaybackStateTracker playerState,
      ParserSet playlistParser,
      ParserSet trackListParser,
      PlayerController player,
      Player2 eventBus,
      Handler mainHandler,
      AccessibilityVisibilityController viewModel,
      ArrayList components,
      ImageDecoder logoParser,
      MediaRouter mediaRouter,
      SessionManager sessionManager,
      ProgressEventSource castingState,
      ChapterLoader chapterLoader,
      g.c playerInstance,
      QualityDelegate adsContext,
      AudioTrackSelector adsLoader,
      LoaderHolder eventsListener,
      CaptionSelector streamer,
      RelatedFeedController adsListener,
      LoaderHolder adsBreak,
      DismissHandler adsEvents,
      ReservedMarker castOptions) {
    this.castContext = castContext;
    this.playerConfig = playerConfig;
    this.playerState = playerState;
    this.uiConfig = playlistParser;
    this.player = player;
    this.eventBus = eventBus;
    this.playerInstance = playerInstance;
    this.mainHandler = mainHandler;
    this.viewModel = viewModel;
    this.components = components;
    this.sessionManager = sessionManager;
    this.castingState = castingState;
    this.chapterLoader = chapterLoader;
    this.adsContext = adsContext;
    this.adsLoader = adsLoader;
    this.eventsListener = eventsListener;
    this.streamer = streamer;
    this.adsListener = adsListener;
    this.analytics = logoParser;
    this.mediaRouter = mediaRouter;
    this.adsBreak = adsBreak;
    this.adsEvents = adsEvents;
    this.castOptions = castOptions;
    // View models must be created on the main looper. From another thread the build is posted, so
    // controls stays empty until that task runs.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      buildControls();
      return;
    }
    mainHandler.post(
        () -> {
          buildControls();
        });
  }

  /**
   * Order matters here. adBreakViewModel, nextUpViewModel, playerViewModel, the submenus and
   * playbackViewModel must exist before the models that take them as arguments.
   */
  private void buildControls() {
    EmptyHolder controlsMarker = new EmptyHolder();
    AdBreakViewModel adBreakViewModel = new AdBreakViewModel(
        this.uiConfig.sourceParser, this.eventsListener,
        this.uiConfig.playlistParser, this.uiConfig.trackListParser);
    this.controls.put(ControlElement.PLAYER_CONTROLS_CONTAINER, adBreakViewModel);
    NextUpViewModel nextUpViewModel = new NextUpViewModel(
        this.uiConfig.sourceParser,
        this.uiConfig.playlistParser,
        this.uiConfig.timeParser,
        this.uiConfig.volumeParser,
        this.player,
        this.playerInstance,
        this.adsListener,
        this.eventBus,
        this.playerState,
        this.uiConfig.playerEventParser);
    this.controls.put(ControlElement.NEXT_UP, nextUpViewModel);
    SideSeekViewModel sideSeek = new SideSeekViewModel(
        this.eventBus, this.viewModel, this.uiConfig.sourceParser);
    this.controls.put(ControlElement.SIDE_SEEK, sideSeek);
    this.controls.put(
        ControlElement.ERROR,
        new ErrorViewModel(
            this.uiConfig.keyParser,
            this.uiConfig.sourceParser,
            this.uiConfig.playerEventParser,
            this.uiConfig.playlistParser));
    this.controls.put(
        ControlElement.OVERLAY,
        new MediaInfoViewModel(
            this.player,
            this.uiConfig.playerEventParser,
            this.uiConfig.playlistParser,
            this.uiConfig.keyParser,
            this.uiConfig.sourceParser,
            this.uiConfig.trackListParser,
            this.uiConfig.subtitleParser,
            this.uiConfig.controlsParser));
    // Each method looks up CASTING_MENU when it is called, not when the listener is created. So it
    // is safe to create the listener before castViewModel is put, as long as no method runs before
    // then.
    CastingMenuListener castingMenuListener = new CastingMenuListener() {
      @Override 
      public final void refresh() {
        BaseViewModel fireHelper = (BaseViewModel) ControlsManager.this.controls.get(ControlElement.CASTING_MENU);
        // UI changes are posted so they run on the main thread whichever thread calls refresh.
        ControlsManager.this.mainHandler.post(new SetVisibleTask(fireHelper));
      }

      @Override 
      public final LiveData getDevices() {
        return ((CastViewModel) ControlsManager.this.controls.get(ControlElement.CASTING_MENU)).getCastAvailable();
      }

      @Override 
      public final LiveData getConnectionState() {
        return ((CastViewModel) ControlsManager.this.controls.get(ControlElement.CASTING_MENU)).getConnectionState();
      }

      @Override 
      public final LiveData getSelectedDevice() {
        return ((CastViewModel) ControlsManager.this.controls.get(ControlElement.CASTING_MENU)).getRouteId();
      }

      @Override 
      public final void disconnect() {
        ((CastViewModel) ControlsManager.this.controls.get(ControlElement.CASTING_MENU)).disconnect();
      }
    };
    PlayerViewModel playerViewModel = new PlayerViewModel(
        this.playerConfig,
        this.playerState,
        this.player,
        this.eventBus,
        this.playerInstance,
        this.uiConfig.keyParser,
        this.uiConfig.sourceParser,
        this.uiConfig.playerEventParser,
        this.uiConfig.playlistParser,
        this.uiConfig.timeParser,
        this.uiConfig.trackListParser,
        this.uiConfig.subtitleParser,
        this.uiConfig.controlsParser,
        this.viewModel,
        this.viewModel,
        adBreakViewModel,
        castingMenuListener);
    this.controls.put(ControlElement.CENTER_CONTROLS, playerViewModel);
    new ArrayList().add(nextUpViewModel);
    CaptionsViewModel captionsViewModel = new CaptionsViewModel(
        this.uiConfig.deviceParser,
        this.uiConfig.playlistParser,
        this.uiConfig.sourceParser,
        this.viewModel,
        this.streamer);
    this.controls.put(ControlElement.SETTINGS_CAPTIONS_SUBMENU, captionsViewModel);
    QualitySubmenuViewModel qualitySubmenu = new QualitySubmenuViewModel(
        this.castContext,
        this.uiConfig.qualityParser,
        this.uiConfig.playlistParser,
        this.uiConfig.sourceParser,
        this.viewModel,
        this.adsContext);
    this.controls.put(ControlElement.SETTINGS_QUALITY_SUBMENU, qualitySubmenu);
    AudioTracksViewModel audioTracksViewModel = new AudioTracksViewModel(
        this.uiConfig.progressParser,
        this.uiConfig.playlistParser,
        this.uiConfig.sourceParser,
        this.viewModel,
        this.adsLoader);
    this.controls.put(ControlElement.SETTINGS_AUDIOTRACKS_SUBMENU, audioTracksViewModel);
    PlaybackRateSubmenu playbackRateSubmenu = new PlaybackRateSubmenu(
        this.player,
        this.eventBus,
        this.uiConfig.playerEventParser,
        this.uiConfig.playlistParser,
        this.uiConfig.timeParser,
        this.uiConfig.sourceParser,
        this.viewModel);
    this.controls.put(ControlElement.SETTINGS_PLAYBACK_SUBMENU, playbackRateSubmenu);
    // The settings menu gets the center controls as the models it coordinates.
    ArrayList mediaInfoViewModels = new ArrayList();
    mediaInfoViewModels.add(playerViewModel);
    PlaybackStateViewModel playerSettingsViewModel = new PlaybackStateViewModel(
        this.uiConfig.sourceParser,
        this.uiConfig.playlistParser,
        this.uiConfig.subtitleParser,
        qualitySubmenu,
        captionsViewModel,
        audioTracksViewModel,
        playbackRateSubmenu,
        this.mainHandler,
        this.eventBus,
        this.player.playbackAdapter,
        mediaInfoViewModels,
        this.viewModel);
    this.controls.put(ControlElement.SETTINGS_MENU, playerSettingsViewModel);
    // Like the casting listener, this reads SETTINGS_MENU at call time and posts each action to
    // the main thread.
    SettingsMenuListener settingsMenuListener = new SettingsMenuListener() {
      @Override 
      public final void showSecondaryMenu() {
        BaseViewModel fireHelper = (BaseViewModel) ControlsManager.this.controls.get(ControlElement.SETTINGS_MENU);
        ControlsManager.this.mainHandler.post(new OpenCaptionsSettingsTask(fireHelper));
      }

      @Override 
      public final void setOpen(boolean enabled) {
        BaseViewModel fireHelper = (BaseViewModel) ControlsManager.this.controls.get(ControlElement.SETTINGS_MENU);
        ControlsManager.this.mainHandler.post(new SetVisibilityTask(fireHelper, enabled));
      }

      @Override 
      public final void showPrimaryMenu() {
        BaseViewModel fireHelper = (BaseViewModel) ControlsManager.this.controls.get(ControlElement.SETTINGS_MENU);
        ControlsManager.this.mainHandler.post(new OpenPlaybackSettingsTask(fireHelper));
      }

      @Override 
      public final boolean isOpen() {
        Boolean boolValue = (Boolean) ((BaseViewModel) ControlsManager.this.controls.get(ControlElement.SETTINGS_MENU)).getAttachedState().e();
        // An unset attached state counts as disabled.
        if (boolValue != null) {
          return boolValue.booleanValue();
        }
        return false;
      }
    };
    ControllerCallbackAdapter controllerCallbackAdapter = new ControllerCallbackAdapter(this);
    FullscreenEventSource fullscreenParser = this.uiConfig.subtitleParser;
    FullscreenViewModel fullscreenViewModel = new FullscreenViewModel(
        this.uiConfig.sourceParser,
        fullscreenParser,
        this.chapterLoader,
        this.analytics,
        this.eventBus);
    // Each method needs a CHAPTERS entry that is a PlayerUiViewModel. A missing entry gives null,
    // which the following call dereferences. The entry is put right after this listener is
    // created.
    ChaptersListener chaptersListener = new ChaptersListener() {
      @Override 
      public final LiveData getChapters() {
        ControlsManager fireHelper = ControlsManager.this;
        ControlElement element = ControlElement.CHAPTERS;
        BaseViewModel events = fireHelper.controls.containsKey(element) ? (BaseViewModel) fireHelper.controls.get(element) : null;
        return ((PlayerUiViewModel) events).getChapters();
      }

      @Override 
      public final LiveData getSelectedChapter() {
        ControlsManager fireHelper = ControlsManager.this;
        ControlElement element = ControlElement.CHAPTERS;
        BaseViewModel events = fireHelper.controls.containsKey(element) ? (BaseViewModel) fireHelper.controls.get(element) : null;
        return ((PlayerUiViewModel) events).getChapterTitle();
      }

      @Override 
      public final void reset() {
        ControlsManager fireHelper = ControlsManager.this;
        ControlElement element = ControlElement.CHAPTERS;
        BaseViewModel events = fireHelper.controls.containsKey(element) ? (BaseViewModel) fireHelper.controls.get(element) : null;
        ((PlayerUiViewModel) events).enterFullscreen();
      }

      @Override 
      public final LiveData getChapterCount() {
        ControlsManager fireHelper = ControlsManager.this;
        ControlElement element = ControlElement.CHAPTERS;
        BaseViewModel events = fireHelper.controls.containsKey(element) ? (BaseViewModel) fireHelper.controls.get(element) : null;
        return ((PlayerUiViewModel) events).getChapterActive();
      }
    };
    // The chapters controls are served by the fullscreen view model, so ChaptersListener casts
    // this object.
    this.controls.put(ControlElement.CHAPTERS, fullscreenViewModel);
    PlaybackViewModel playbackViewModel = new PlaybackViewModel(
        this.mainHandler,
        this.playerConfig,
        this.playerState,
        this.player,
        this.eventBus,
        this.playerInstance,
        this.adsListener,
        this.uiConfig.keyParser,
        this.uiConfig.playerEventParser,
        this.uiConfig.playlistParser,
        this.uiConfig.windowParser,
        this.uiConfig.subtitleParser,
        this.uiConfig.timeParser,
        this.uiConfig.deviceParser,
        this.uiConfig.mediaTracksParser,
        this.uiConfig.sourceParser,
        this.eventsListener,
        this.uiConfig.trackListParser,
        controllerCallbackAdapter,
        settingsMenuListener,
        playerSettingsViewModel,
        this.viewModel,
        this.viewModel,
        this.analytics,
        adBreakViewModel,
        this.castingState,
        chaptersListener,
        this.streamer,
        controlsMarker);
    // The caller's components list receives the control bar model.
    this.components.add(playbackViewModel);
    this.controls.put(ControlElement.CONTROLBAR, playbackViewModel);
    // The playlist receives the control bar, center controls and next-up models, in that order.
    ArrayList mediaInfoViewModels2 = new ArrayList();
    mediaInfoViewModels2.add(playbackViewModel);
    mediaInfoViewModels2.add(playerViewModel);
    mediaInfoViewModels2.add(nextUpViewModel);
    PlaylistViewModel playerCastViewModel = new PlaylistViewModel(
        this.castContext,
        this.playerState,
        this.uiConfig.sourceParser,
        this.uiConfig.playlistParser,
        this.uiConfig.volumeParser,
        this.uiConfig.playerEventParser,
        this.uiConfig.subtitleParser,
        this.player,
        this.playerInstance,
        this.player.playbackAdapter,
        mediaInfoViewModels2,
        this.adsListener,
        this.eventBus);
    this.controls.put(ControlElement.PLAYLIST, playerCastViewModel);
    // The cast menu receives the control bar and center controls.
    ArrayList mediaInfoViewModels3 = new ArrayList();
    mediaInfoViewModels3.add(playbackViewModel);
    mediaInfoViewModels3.add(playerViewModel);
    CastViewModel castViewModel = new CastViewModel(
        this.uiConfig.sourceParser,
        this.eventBus,
        this.player.playbackAdapter,
        mediaInfoViewModels3,
        this.viewModel,
        this.mediaRouter,
        this.sessionManager,
        this.uiConfig.playerEventParser,
        this.castOptions);
    this.controls.put(ControlElement.CASTING_MENU, castViewModel);

    AdViewModel adViewModel = new AdViewModel(
        this.castContext,
        this.uiConfig.sourceParser,
        this.uiConfig.trackListParser,
        this.uiConfig.subtitleParser,
        this.uiConfig.sourceParser,
        this.adsBreak,
        this.adsEvents,
        this.player,
        new AppSettings());
    this.controls.put(ControlElement.ADS_CONTROL, adViewModel);
  }

  /**
   * Every element not in EMPTY_LIST must have a BaseViewModel in controls, or bind is called on
   * null. The whole build therefore has to finish first.
   */
  private void applyState(PlayerConfig context) {
    for (ControlElement element : ControlElement.values()) {
      if (!EmptyLists.EMPTY_LIST.contains(element)) {
        ((BaseViewModel) this.controls.get(element)).bind(context);
      }
    }
  }

  /**
   * playing is cleared on the calling thread, before binding, even when binding is posted.
   */
  public final void updateState(PlayerConfig context) {
    this.viewModel.playing = false;
    // When called off the main thread, binding is posted to the same handler as a posted build, so
    // it runs after that build. When called on the main thread before a posted build has run,
    // binding is posted too, so it runs after that build.
    if (Looper.myLooper() == Looper.getMainLooper() && !this.controls.isEmpty()) {
      applyState(context);
      return;
    }
    mainHandler.post(
        () -> {
          applyState(context);
        });
  }

  /**
   * Settings menu actions. Each one posts a task to the main handler, and isEnabled reads the
   * attached state.
   */
  public interface SettingsMenuListener {
    void showSecondaryMenu();

    void setOpen(boolean z);

    void showPrimaryMenu();

    boolean isOpen();
  }

  /**
   * Read access to the chapters view model held under CHAPTERS.
   */
  public interface ChaptersListener {
    LiveData getChapters();

    LiveData getSelectedChapter();

    void reset();

    LiveData getChapterCount();
  }

  /**
   * Cast state and actions taken from the view model held under CASTING_MENU.
   */
  public interface CastingMenuListener {
    void refresh();

    LiveData getDevices();

    LiveData getConnectionState();

    LiveData getSelectedDevice();

    void disconnect();
  }

  public interface ControlsMarker {}
}
