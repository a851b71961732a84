/*
 * Creates one view model per ControlElement, keeps them in the controls map, and later binds a
 * PlayerConfig to them. The constructor stores its collaborators and runs buildControls on the
 * main thread: directly when it is already there, otherwise by posting to mainHandler, so the map
 * stays empty until that build runs. buildControls wires view models together by passing some
 * instances, such as the ad break, player and playback view models, into others. The casting,
 * settings and chapters listeners look up their view models in the map each time they are called.
 * updateState binds the config to every element not in EmptyLists.EMPTY_LIST, and posts that work
 * when the build may still be pending.
 */
package player.ui.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.longtailvideo.jwplayer.player.Playlists;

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
import app.player.images.ThumbnailLoader;
import app.player.control.ControllablePlayer;
import player.ui.delegates.QualityDelegate;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ControlsManager {
  private ProgressEventSource progressEvents;
  private final QualityDelegate qualityDelegate;
  private final AudioTrackSelector audioTrackSelector;
  private final ModuleStore moduleStore;
  public final LoaderHolder loaderHolder;
  private final ReservedMarker reservedMarker;
  private final CaptionSelector captionSelector;
  private final RelatedFeedController relatedFeed;
  private MediaRouter mediaRouter;
  private SessionManager sessionManager;
  private ChapterLoader chapterLoader;
  private LoaderHolder adLoaderHolder;
  /**
   * Passed to many of the view models below, twice in some constructors; updateState clears its
   * playing flag before each bind.
   */
  private AutoHideController visibilityController;
  private ThumbnailLoader thumbnailLoader;
  private PlaybackStateTracker playerState;
  private DismissHandler dismissHandler;
  private PlayerController player;
  private ParserSet primaryParsers;
  private PlayerStateHolder playerStateHolder;
  /**
   * Main-thread handler that receives the posted build, deferred binds and the casting and
   * settings menu tasks.
   */
  Handler mainHandler;
  /**
   * Keyed by ControlElement. Only buildControls fills it, and applyState and the listeners created
   * there read it; it is empty until the build has run.
   */
  public HashMap controls = new HashMap();
  private final ControllablePlayer playerControls;
  private Playlists.Controller playerInstance;
  /**
   * Kept by reference to the caller's list; buildControls adds the playback view model to it.
   */
  private List components;

  public ControlsManager(
      ModuleStore moduleStore,
      PlayerStateHolder playerStateHolder,
      PlaybackStateTracker playerState,
      ParserSet primaryParsers,
      ParserSet secondaryParsers,
      PlayerController player,
      ControllablePlayer playerControls,
      Handler mainHandler,
      AutoHideController visibilityController,
      ArrayList components,
      ThumbnailLoader thumbnailLoader,
      MediaRouter mediaRouter,
      SessionManager sessionManager,
      ProgressEventSource progressEvents,
      ChapterLoader chapterLoader,
      Playlists.Controller playerInstance,
      QualityDelegate qualityDelegate,
      AudioTrackSelector audioTrackSelector,
      LoaderHolder loaderHolder,
      CaptionSelector captionSelector,
      RelatedFeedController relatedFeed,
      LoaderHolder adLoaderHolder,
      DismissHandler dismissHandler,
      ReservedMarker reservedMarker) {
    this.moduleStore = moduleStore;
    this.playerStateHolder = playerStateHolder;
    this.playerState = playerState;
    this.primaryParsers = primaryParsers;
    this.player = player;
    this.playerControls = playerControls;
    this.playerInstance = playerInstance;
    this.mainHandler = mainHandler;
    this.visibilityController = visibilityController;
    this.components = components;
    this.sessionManager = sessionManager;
    this.progressEvents = progressEvents;
    this.chapterLoader = chapterLoader;
    this.qualityDelegate = qualityDelegate;
    this.audioTrackSelector = audioTrackSelector;
    this.loaderHolder = loaderHolder;
    this.captionSelector = captionSelector;
    this.relatedFeed = relatedFeed;
    this.thumbnailLoader = thumbnailLoader;
    this.mediaRouter = mediaRouter;
    this.adLoaderHolder = adLoaderHolder;
    this.dismissHandler = dismissHandler;
    this.reservedMarker = reservedMarker;
    // Compares the current thread's looper with the main looper; only on the main thread is the
    // map filled before the constructor returns.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      buildControls();
      return;
    }
    // Posted to the same handler that later takes deferred binds, so the build runs before any
    // bind posted after construction.
    mainHandler.post(
        () -> {
          buildControls();
        });
  }

  private void buildControls() {
    // Passed only to the playback view model, as its last argument.
    EmptyHolder emptyHolder = new EmptyHolder();
    // The single instance stored under PLAYER_CONTROLS_CONTAINER is also handed to the player and
    // playback view models, so all three share it.
    AdBreakViewModel adBreakViewModel = new AdBreakViewModel(
        this.primaryParsers.controlsSource, this.loaderHolder,
        this.primaryParsers.playlistSource, this.primaryParsers.adSource);
    this.controls.put(ControlElement.PLAYER_CONTROLS_CONTAINER, adBreakViewModel);
    NextUpViewModel nextUpViewModel = new NextUpViewModel(
        this.primaryParsers.controlsSource,
        this.primaryParsers.playlistSource,
        this.primaryParsers.seekSource,
        this.primaryParsers.viewabilitySource,
        this.player,
        this.playerInstance,
        this.relatedFeed,
        this.playerControls,
        this.playerState,
        this.primaryParsers.playbackSource);
    // The same next up instance is placed in the playlist model list further down.
    this.controls.put(ControlElement.NEXT_UP, nextUpViewModel);
    SideSeekViewModel sideSeek = new SideSeekViewModel(
        this.playerControls, this.visibilityController, this.primaryParsers.controlsSource);
    this.controls.put(ControlElement.SIDE_SEEK, sideSeek);
    this.controls.put(
        ControlElement.ERROR,
        new ErrorViewModel(
            this.primaryParsers.setupSource,
            this.primaryParsers.controlsSource,
            this.primaryParsers.playbackSource,
            this.primaryParsers.playlistSource));
    this.controls.put(
        ControlElement.OVERLAY,
        new MediaInfoViewModel(
            this.player,
            this.primaryParsers.playbackSource,
            this.primaryParsers.playlistSource,
            this.primaryParsers.setupSource,
            this.primaryParsers.controlsSource,
            this.primaryParsers.adSource,
            this.primaryParsers.fullscreenSource,
            this.primaryParsers.castSource));
    // Each method looks up CASTING_MENU in the map when called rather than capturing a view model,
    // because that entry is only put near the end of this method, after this listener has gone to
    // the player view model.
    CastingMenuListener castingMenuListener = new CastingMenuListener() {
      @Override 
      public final void openCastingMenu() {
        BaseViewModel castingMenu = (BaseViewModel) ControlsManager.this.controls.get(ControlElement.CASTING_MENU);
        // Shows the menu through a task posted to the handler rather than right away.
        ControlsManager.this.mainHandler.post(new SetVisibleTask(castingMenu));
      }

      @Override 
      public final LiveData getCastAvailable() {
        // Each cast getter casts the CASTING_MENU entry to CastViewModel and forwards to it; the
        // selected device comes from its route id.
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
        this.playerStateHolder,
        this.playerState,
        this.player,
        this.playerControls,
        this.playerInstance,
        this.primaryParsers.setupSource,
        this.primaryParsers.controlsSource,
        this.primaryParsers.playbackSource,
        this.primaryParsers.playlistSource,
        this.primaryParsers.seekSource,
        this.primaryParsers.adSource,
        this.primaryParsers.fullscreenSource,
        this.primaryParsers.castSource,
        this.visibilityController,
        this.visibilityController,
        adBreakViewModel,
        castingMenuListener);
    // Stored under CENTER_CONTROLS, and the same instance is placed in the settings, playlist and
    // cast model lists below.
    this.controls.put(ControlElement.CENTER_CONTROLS, playerViewModel);
    new ArrayList().add(nextUpViewModel);
    CaptionsViewModel captionsViewModel = new CaptionsViewModel(
        this.primaryParsers.captionsSource,
        this.primaryParsers.playlistSource,
        this.primaryParsers.controlsSource,
        this.visibilityController,
        this.captionSelector);
    this.controls.put(ControlElement.SETTINGS_CAPTIONS_SUBMENU, captionsViewModel);
    QualitySubmenuViewModel qualitySubmenu = new QualitySubmenuViewModel(
        this.moduleStore,
        this.primaryParsers.qualitySource,
        this.primaryParsers.playlistSource,
        this.primaryParsers.controlsSource,
        this.visibilityController,
        this.qualityDelegate);
    this.controls.put(ControlElement.SETTINGS_QUALITY_SUBMENU, qualitySubmenu);
    AudioTracksViewModel audioTracksViewModel = new AudioTracksViewModel(
        this.primaryParsers.audioSource,
        this.primaryParsers.playlistSource,
        this.primaryParsers.controlsSource,
        this.visibilityController,
        this.audioTrackSelector);
    this.controls.put(ControlElement.SETTINGS_AUDIOTRACKS_SUBMENU, audioTracksViewModel);
    PlaybackRateSubmenu playbackRateSubmenu = new PlaybackRateSubmenu(
        this.player,
        this.playerControls,
        this.primaryParsers.playbackSource,
        this.primaryParsers.playlistSource,
        this.primaryParsers.seekSource,
        this.primaryParsers.controlsSource,
        this.visibilityController);
    this.controls.put(ControlElement.SETTINGS_PLAYBACK_SUBMENU, playbackRateSubmenu);
    // Holds only the player view model; the list goes to the settings view model.
    ArrayList settingsMenuModels = new ArrayList();
    settingsMenuModels.add(playerViewModel);
    // Takes the quality, captions, audio tracks and playback rate submenu view models built above,
    // so those must be created first.
    PlaybackStateViewModel playerSettingsViewModel = new PlaybackStateViewModel(
        this.primaryParsers.controlsSource,
        this.primaryParsers.playlistSource,
        this.primaryParsers.fullscreenSource,
        qualitySubmenu,
        captionsViewModel,
        audioTracksViewModel,
        playbackRateSubmenu,
        this.mainHandler,
        this.playerControls,
        this.player.stateTracker,
        settingsMenuModels,
        this.visibilityController);
    this.controls.put(ControlElement.SETTINGS_MENU, playerSettingsViewModel);
    // SETTINGS_MENU is already in the map at this point, but each method still fetches it when
    // called.
    SettingsMenuListener settingsMenuListener = new SettingsMenuListener() {
      @Override 
      public final void showSecondaryMenu() {
        BaseViewModel settingsMenu = (BaseViewModel) ControlsManager.this.controls.get(ControlElement.SETTINGS_MENU);
        ControlsManager.this.mainHandler.post(new OpenCaptionsSettingsTask(settingsMenu));
      }

      @Override 
      public final void setOpen(boolean enabled) {
        // setOpen hands the requested flag to the posted task unchanged.
        BaseViewModel settingsMenu = (BaseViewModel) ControlsManager.this.controls.get(ControlElement.SETTINGS_MENU);
        ControlsManager.this.mainHandler.post(new SetVisibilityTask(settingsMenu, enabled));
      }

      @Override 
      public final void showPrimaryMenu() {
        BaseViewModel settingsMenu = (BaseViewModel) ControlsManager.this.controls.get(ControlElement.SETTINGS_MENU);
        ControlsManager.this.mainHandler.post(new OpenPlaybackSettingsTask(settingsMenu));
      }

      @Override 
      public final boolean isOpen() {
        // A null attached value, such as one that has never been set, is read as closed and
        // returns false.
        Boolean boolValue = (Boolean) ((BaseViewModel) ControlsManager.this.controls.get(ControlElement.SETTINGS_MENU)).getAttachedState().getValue();
        if (boolValue != null) {
          return boolValue.booleanValue();
        }
        return false;
      }
    };
    // Receives this manager while its map is only partly filled.
    ControllerCallbackAdapter controllerCallbackAdapter = new ControllerCallbackAdapter(this);
    FullscreenEventSource fullscreenParser = this.primaryParsers.fullscreenSource;
    FullscreenViewModel fullscreenViewModel = new FullscreenViewModel(
        this.primaryParsers.controlsSource,
        fullscreenParser,
        this.chapterLoader,
        this.thumbnailLoader,
        this.playerControls);
    // Each method fetches CHAPTERS when called; a missing entry gives null. The entry put just
    // below is cast to PlayerUiViewModel, so it must be of that type.
    ChaptersListener chaptersListener = new ChaptersListener() {
      @Override 
      public final LiveData getChapters() {
        ControlsManager manager = ControlsManager.this;
        ControlElement element = ControlElement.CHAPTERS;
        BaseViewModel chapters = manager.controls.containsKey(element) ? (BaseViewModel) manager.controls.get(element) : null;
        return ((PlayerUiViewModel) chapters).getChapters();
      }

      @Override 
      public final LiveData getSelectedChapter() {
        ControlsManager manager = ControlsManager.this;
        ControlElement element = ControlElement.CHAPTERS;
        BaseViewModel chapters = manager.controls.containsKey(element) ? (BaseViewModel) manager.controls.get(element) : null;
        return ((PlayerUiViewModel) chapters).getChapterTitle();
      }

      @Override 
      public final void openChapters() {
        ControlsManager manager = ControlsManager.this;
        ControlElement element = ControlElement.CHAPTERS;
        BaseViewModel chapters = manager.controls.containsKey(element) ? (BaseViewModel) manager.controls.get(element) : null;
        ((PlayerUiViewModel) chapters).enterFullscreen();
      }

      @Override 
      public final LiveData getChapterActive() {
        ControlsManager manager = ControlsManager.this;
        ControlElement element = ControlElement.CHAPTERS;
        BaseViewModel chapters = manager.controls.containsKey(element) ? (BaseViewModel) manager.controls.get(element) : null;
        return ((PlayerUiViewModel) chapters).getChapterActive();
      }
    };
    // Put after the chapters listener is created, which works because the listener reads the map
    // only when called.
    this.controls.put(ControlElement.CHAPTERS, fullscreenViewModel);
    PlaybackViewModel playbackViewModel = new PlaybackViewModel(
        this.mainHandler,
        this.playerStateHolder,
        this.playerState,
        this.player,
        this.playerControls,
        this.playerInstance,
        this.relatedFeed,
        this.primaryParsers.setupSource,
        this.primaryParsers.playbackSource,
        this.primaryParsers.playlistSource,
        this.primaryParsers.volumeSource,
        this.primaryParsers.fullscreenSource,
        this.primaryParsers.seekSource,
        this.primaryParsers.captionsSource,
        this.primaryParsers.bufferSource,
        this.primaryParsers.controlsSource,
        this.loaderHolder,
        this.primaryParsers.adSource,
        controllerCallbackAdapter,
        settingsMenuListener,
        playerSettingsViewModel,
        this.visibilityController,
        this.visibilityController,
        this.thumbnailLoader,
        adBreakViewModel,
        this.progressEvents,
        chaptersListener,
        this.captionSelector,
        emptyHolder);
    // The caller's components list gains the playback view model, the only item this method adds
    // to it.
    this.components.add(playbackViewModel);
    // Stored under CONTROLBAR; the same instance also goes into the playlist and cast model lists
    // below.
    this.controls.put(ControlElement.CONTROLBAR, playbackViewModel);
    // Holds the playback, player and next up view models, in that order, for the playlist view
    // model; all three are built above.
    ArrayList playlistModels = new ArrayList();
    playlistModels.add(playbackViewModel);
    playlistModels.add(playerViewModel);
    playlistModels.add(nextUpViewModel);
    PlaylistViewModel playlistViewModel = new PlaylistViewModel(
        this.moduleStore,
        this.playerState,
        this.primaryParsers.controlsSource,
        this.primaryParsers.playlistSource,
        this.primaryParsers.viewabilitySource,
        this.primaryParsers.playbackSource,
        this.primaryParsers.fullscreenSource,
        this.player,
        this.playerInstance,
        this.player.stateTracker,
        playlistModels,
        this.relatedFeed,
        this.playerControls);
    this.controls.put(ControlElement.PLAYLIST, playlistViewModel);
    // The cast view model gets the playback and player view models.
    ArrayList castMenuModels = new ArrayList();
    castMenuModels.add(playbackViewModel);
    castMenuModels.add(playerViewModel);
    CastViewModel castViewModel = new CastViewModel(
        this.primaryParsers.controlsSource,
        this.playerControls,
        this.player.stateTracker,
        castMenuModels,
        this.visibilityController,
        this.mediaRouter,
        this.sessionManager,
        this.primaryParsers.playbackSource,
        this.reservedMarker);
    // From here on, the casting listener's lookups find this entry.
    this.controls.put(ControlElement.CASTING_MENU, castViewModel);

    // controlsSource fills two parameters here, and a new AppSettings is created on each build.
    AdViewModel adViewModel = new AdViewModel(
        this.moduleStore,
        this.primaryParsers.controlsSource,
        this.primaryParsers.adSource,
        this.primaryParsers.fullscreenSource,
        this.primaryParsers.controlsSource,
        this.adLoaderHolder,
        this.dismissHandler,
        this.player,
        new AppSettings());
    this.controls.put(ControlElement.ADS_CONTROL, adViewModel);
  }

  /**
   * Binds the config to each element's view model, skipping elements in EmptyLists.EMPTY_LIST.
   * Every other element needs an entry in the map, or the cast and bind run on null.
   */
  private void applyState(PlayerConfig config) {
    for (ControlElement element : ControlElement.values()) {
      if (!EmptyLists.EMPTY_LIST.contains(element)) {
        ((BaseViewModel) this.controls.get(element)).bind(config);
      }
    }
  }

  public final void updateState(PlayerConfig config) {
    // Cleared first, on the calling thread, even when the bind itself is posted.
    this.visibilityController.playing = false;
    // When called off the main thread, binding is posted to the same handler as a posted build, so
    // it runs after that build. When called on the main thread before a posted build has run,
    // binding is posted too, so it runs after that build.
    if (Looper.myLooper() == Looper.getMainLooper() && !this.controls.isEmpty()) {
      // buildControls fills the map in one pass on this same thread, so a non-empty map seen here
      // is complete.
      applyState(config);
      return;
    }
    mainHandler.post(
        () -> {
          applyState(config);
        });
  }

  /**
   * Settings menu actions. Each one posts a task to the main handler, and isOpen reads the
   * attached state.
   */
  public interface SettingsMenuListener {
    void showSecondaryMenu();

    void setOpen(boolean enabled);

    void showPrimaryMenu();

    boolean isOpen();
  }

  /**
   * Chapter data and actions, served by the view model stored under CHAPTERS; none of its methods
   * post to the handler.
   */
  public interface ChaptersListener {
    LiveData getChapters();

    LiveData getSelectedChapter();

    void openChapters();

    LiveData getChapterActive();
  }

  /**
   * Cast state and actions, served by the CastViewModel under CASTING_MENU; only openCastingMenu
   * posts to the handler.
   */
  public interface CastingMenuListener {
    void openCastingMenu();

    LiveData getCastAvailable();

    LiveData getConnectionState();

    LiveData getSelectedDevice();

    void disconnect();
  }

  public interface ControlsMarker {}
}
