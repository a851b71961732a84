/*
 * Coordinates the settings menu across four submenu view models: quality, audio tracks, captions
 * and playback rate. It publishes whether any submenu is available and a per-element state map,
 * and tracks the current submenu, the last chosen quality track and rate, and whether a selection
 * was made. bind resets these values, takes a snapshot of the tracker's player state and posts
 * observe to the handler, which creates and registers eight forever-observers; unbind removes
 * them. The overridden setAttached ties menu attachment to covering other views, to auto-hide
 * interaction, and to pausing or resuming playback.
 */
package app.player.viewmodel;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import player.ControlElement;
import player.PlayerState;
import app.player.core.api.config.PlayerConfig;
import player.events.PlaylistItemEvent;
import player.events.FullscreenEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.FullscreenListener;
import player.ui.controls.viewmodel.QualitySubmenuViewModel;
import player.track.model.MediaTrack;
import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import player.ui.controls.AutoHideController;
import player.ui.controls.UiElementProvider;
import app.core.util.view.ViewUtils;
import app.player.events2.PlayerListener;
import app.player.events2.PlaybackStateTracker;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.type.FullscreenEventType;
import sdk.core.base.web.events.type.PlaylistEventType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Combines the enabled state of four UI element providers into a readiness flag and a per-element
 * map. It pauses or resumes the player as the menu detaches or attaches.
 */
public final class PlaybackStateViewModel extends BaseViewModel implements FullscreenListener, PlaylistItemListener {

    private final ControllablePlayer player;

    private PlaylistEventSource playlistEvents;
    private FullscreenEventSource fullscreenEvents;

    private QualitySubmenuViewModel qualitySubmenu;
    private AutoHideController autoHideController;
    private AudioTracksViewModel audioTracksViewModel;
    private CaptionsViewModel captionsViewModel;
    private PlaybackRateSubmenu rateSubmenu;
    /**
     * Declared as PlayerListener but cast to PlaybackStateTracker wherever its state is read.
     */
    private PlayerListener stateTracker;

    private MutableLiveData<Boolean> readyData;
    private MutableLiveData<Map<ControlElement, Boolean>> submenuStatesData;
    private MutableLiveData<Boolean> fullscreenData;
    private MutableLiveData<Boolean> selectionMadeData;
    private MutableLiveData<MediaTrack> qualityTrackData;
    private MutableLiveData<String> playbackRateData;
    private MutableLiveData<ControlElement> currentSubmenuData;

    private Observer qualityObserver;
    private Observer qualitySelectionObserver;
    private Observer audioSelectionObserver;
    private Observer rateSelectionObserver;
    private Observer captionSelectionObserver;
    private Observer audioObserver;
    private Observer rateObserver;
    private Observer captionsObserver;

    /**
     * Views shown or hidden together through ViewUtils.setVisible when the menu attaches or
     * detaches.
     */
    private List coveredModels;

    /**
     * The last visibility value given to coveredModels, so setVisible is called only when that
     * value changes.
     */
    boolean modelsCovered = false;
    /**
     * A snapshot of the player state taken in bind and refreshed only when playback resumes.
     * setAttached uses it to decide wasPlaying.
     */
    private PlayerState currentState;
    private Handler handler;

    public PlaybackStateViewModel(ControlsEventSource controlsHost, PlaylistEventSource playlistEvents, FullscreenEventSource fullscreenEvents, QualitySubmenuViewModel qualitySubmenu, CaptionsViewModel captionsViewModel, AudioTracksViewModel audioTracksViewModel, PlaybackRateSubmenu rateSubmenu, Handler handler, ControllablePlayer player, PlayerListener stateTracker, List coveredModels, AutoHideController controller) {
        super(controlsHost);

        this.playlistEvents = playlistEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.player = player;
        this.stateTracker = stateTracker;
        this.coveredModels = coveredModels;
        this.autoHideController = controller;
        this.handler = handler;
        this.qualitySubmenu = qualitySubmenu;
        this.captionsViewModel = captionsViewModel;
        this.audioTracksViewModel = audioTracksViewModel;
        this.rateSubmenu = rateSubmenu;

        submenuStatesData = new MutableLiveData<>();
        readyData = new MutableLiveData<>();
        fullscreenData = new MutableLiveData<>();
        selectionMadeData = new MutableLiveData<>();
        qualityTrackData = new MutableLiveData<>();
        playbackRateData = new MutableLiveData<>();
        currentSubmenuData = new MutableLiveData<>();
    }

    @Override
    public final void bind(PlayerConfig config) {
        super.bind(config);

        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);

        readyData.setValue(false);
        fullscreenData.setValue(false);
        selectionMadeData.setValue(false);
        qualityTrackData.setValue(null);
        playbackRateData.setValue("");

        // wasPlaying in setAttached compares against this snapshot, not the live tracker state.
        this.currentState = ((PlaybackStateTracker) stateTracker).state;

        // observeForever delivers a LiveData's current value on registration, if it has one, so
        // readiness is recomputed as soon as the posted task runs.
        handler.post(() -> observe(this));
    }

    @Override
    public final void unbind() {
        super.unbind();

        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);

        // Each observer is removed from the same LiveData it was registered on in observe.
        qualitySubmenu.visibleLive.removeObserver(qualityObserver);
        audioTracksViewModel.getElementLiveData().removeObserver(audioObserver);
        rateSubmenu.getElementLiveData().removeObserver(rateObserver);
        captionsViewModel.visibleLive.removeObserver(captionsObserver);
        qualitySubmenu.selected.removeObserver(qualitySelectionObserver);
        audioTracksViewModel.selected.removeObserver(audioSelectionObserver);
        rateSubmenu.selected.removeObserver(rateSelectionObserver);
        captionsViewModel.selected.removeObserver(captionSelectionObserver);
    }

    @Override
    public final void destroy() {
        super.destroy();

        // The submenu view models, player and handler are kept. Only the event sources and tracker
        // are released.
        playlistEvents = null;
        fullscreenEvents = null;
        stateTracker = null;
    }

    public final LiveData getPlaybackRate() {
        return playbackRateData;
    }

    public final LiveData getQualityTrack() {
        return qualityTrackData;
    }

    public final MutableLiveData getReadyData() {
        return readyData;
    }

    public final LiveData getCurrentSubmenu() {
        return currentSubmenuData;
    }

    public final LiveData getSubmenuStates() {
        return submenuStatesData;
    }

    public final LiveData getFullscreen() {
        return fullscreenData;
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        // Only a windowed event forces a detach. A fullscreen one leaves attachment unchanged.
        if (!event.getFullscreen()) {
            setAttached(false);
        }
        // fullscreenData carries the event's fullscreen flag. setAttached reads it to suppress give-way and
        // resume.
        fullscreenData.setValue(event.getFullscreen());
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // A new playlist item always closes the menu, which may pause playback through
        // setAttached.
        setAttached(false);
    }

    public final void setCurrentSubmenu(ControlElement element) {
        currentSubmenuData.setValue(element);
    }

    public final void setSelectionMade(boolean made) {
        selectionMadeData.setValue(made);
    }

    public final LiveData getSelectionMade() {
        return selectionMadeData;
    }

    // Resumes playback when attached and pauses it again when detached, unless the view/player is fullscreen
    @Override
    public final void setAttached(Boolean attached) {
        // Uses the bind-time snapshot. A menu detaching after a PLAYING snapshot pauses the
        // player.
        boolean wasPlaying = currentState == PlayerState.PLAYING;

        Boolean attachedState = (Boolean) this.getAttachedState().getValue();
        // A null attached value, or null current state, is treated as false.
        boolean wasAttached = attachedState != null ? attachedState : false;
        boolean shouldAttach = attached != null ? attached : false;
        // The parameter is replaced with the unboxed value, so later checks never unbox null.
        attached = shouldAttach;

        // Nothing happens when the state is unchanged, so repeated detaches from selections or
        // readiness do not pause twice.
        if (wasAttached != shouldAttach) {
            super.setAttached(shouldAttach);

            Boolean storedFullscreen = this.fullscreenData.getValue();
            boolean fullscreen = storedFullscreen != null ? storedFullscreen : false;
            // Give-way callbacks are dispatched only when attaching with no fullscreen flag, and only
            // when the value differs from the last one dispatched.
            boolean coverModels = attached && !fullscreen;
            // Example: attaching while windowed gives coverModels true. Detaching, or attaching in
            // fullscreen, gives false.
            if (coverModels != modelsCovered) {
                ViewUtils.setVisible(coveredModels, coverModels);
            }

            Boolean fullscreenState = this.fullscreenData.getValue();
            boolean inFullscreen = fullscreenState != null ? fullscreenState : false;

            // Resume requires the live tracker to be PLAYING and no fullscreen flag. The snapshot is
            // refreshed to match.
            if (attached && ((PlaybackStateTracker) stateTracker).state == PlayerState.PLAYING && !inFullscreen) {
                this.currentState = ((PlaybackStateTracker) stateTracker).state;
                ((PlayerControls) player).resume();
            }

            // Pausing depends only on the snapshot taken before this call, not on the live
            // tracker.
            if (!attached && wasPlaying) {
                ((PlayerControls) player).pause();
            }
            // Auto-hide is told that the user is interacting for as long as the menu stays
            // attached.
            autoHideController.setUserInteracting(shouldAttach);
            // Updated on every state change, even when setVisible was skipped because the value
            // matched.
            modelsCovered = coverModels;
        }
    }

    /**
     * Builds an element-to-enabled map. Providers with no value yet are left out. The model is
     * ready when at least one provider is enabled. Example: qualitySubmenu false, audio null, captions
     * true, rate false gives three entries and ready true.
     */
    private void updateReadiness() {
        ControlElement activeProvider = null;
        Map<ControlElement, Boolean> states = new HashMap<>();

        // The order is fixed, and the first enabled provider in it becomes activeProvider, which
        // is used only to decide ready.
        for (UiElementProvider provider : Arrays.asList(qualitySubmenu, audioTracksViewModel, captionsViewModel, rateSubmenu)) {
            Boolean enabled = (Boolean) provider.getElementLiveData().getValue();
            if (enabled != null) {
                states.put(provider.getElement(), enabled);
                if (enabled && activeProvider == null) {
                    activeProvider = provider.getElement();
                }
            }
        }

        boolean ready = activeProvider != null;
        readyData.setValue(ready);
        submenuStatesData.setValue(states);

        // Losing every enabled provider closes the menu.
        if (!ready) {
            setAttached(false);
        }
    }

    /**
     * The four element observers recompute readiness. The four selection observers mark the selection as
     * made and detach. qualitySelectionObserver also publishes the track, and rateSelectionObserver publishes
     * its value as the playback-rate string.
     */
    public static void observe(PlaybackStateViewModel vm) {
        // Quality and captions observe visibleLive, while audio and rate observe
        // getElementLiveData. updateReadiness reads getElementLiveData for all four.
        vm.qualityObserver = (visible) -> vm.updateReadiness();

        vm.audioObserver = (visible) -> vm.updateReadiness();
        vm.rateObserver = (visible) -> vm.updateReadiness();
        vm.captionsObserver = (visible) -> vm.updateReadiness();

        // Track and flag are published before detaching, so observers see the choice before the
        // menu closes.
        vm.qualitySelectionObserver = (track) -> {
            vm.qualityTrackData.setValue((MediaTrack) track);
            vm.selectionMadeData.setValue(true);
            vm.setAttached(false);
        };

        vm.audioSelectionObserver = (track) -> {
            vm.selectionMadeData.setValue(true);
            vm.setAttached(false);
        };

        vm.rateSelectionObserver = (rate) -> {
            vm.playbackRateData.setValue((String) rate);
            vm.selectionMadeData.setValue(true);
            vm.setAttached(false);
        };

        vm.captionSelectionObserver = (track) -> {
            vm.selectionMadeData.setValue(true);
            vm.setAttached(false);
        };

        // Any selected LiveData that already holds a value fires its selection observer at once,
        // marking a selection as made and detaching the menu.
        vm.qualitySubmenu.visibleLive.observeForever(vm.qualityObserver);
        vm.audioTracksViewModel.getElementLiveData().observeForever(vm.audioObserver);
        vm.rateSubmenu.getElementLiveData().observeForever(vm.rateObserver);
        vm.captionsViewModel.visibleLive.observeForever(vm.captionsObserver);
        vm.qualitySubmenu.selected.observeForever(vm.qualitySelectionObserver);
        vm.audioTracksViewModel.selected.observeForever(vm.audioSelectionObserver);
        vm.rateSubmenu.selected.observeForever(vm.rateSelectionObserver);
        vm.captionsViewModel.selected.observeForever(vm.captionSelectionObserver);
    }

}
