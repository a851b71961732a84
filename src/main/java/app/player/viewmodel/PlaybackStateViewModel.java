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
import player.ui.controls.viewmodel.JsBridge;
import player.track.model.MediaTrack;
import app.player.control.Player2;
import app.player.control.PlayerControls;
import player.ui.controls.AccessibilityVisibilityController;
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
 * map. It pauses or resumes the player as the overlay detaches or attaches.
 */
public final class PlaybackStateViewModel extends BaseViewModel implements FullscreenListener, PlaylistItemListener {

    private final Player2 player;

    private PlaylistEventSource playlistEvents;
    private FullscreenEventSource fullscreenEvents;

    private JsBridge jsBridge;
    private AccessibilityVisibilityController accessibilityController;
    private AudioTracksViewModel audioTracksViewModel;
    private CaptionsViewModel captionsViewModel;
    private PlaybackRateSubmenu rateSubmenu;
    private PlayerListener stateTracker;

    private MutableLiveData<Boolean> readyData;
    private MutableLiveData<Map<ControlElement, Boolean>> playerStateData;
    private MutableLiveData<Boolean> castData;
    private MutableLiveData<Boolean> adVisibleData;
    private MutableLiveData<MediaTrack> playlistItemData;
    private MutableLiveData<String> nextUpItemData;
    private MutableLiveData<ControlElement> playlistData;

    private Observer stateObserver;
    private Observer adBreakObserver;
    private Observer audioListObserver;
    private Observer rateListObserver;
    private Observer captionListObserver;
    private Observer audioObserver;
    private Observer rateObserver;
    private Observer captionsObserver;

    private List items;

    boolean nextUpPending = false;
    private PlayerState currentState;
    private Handler handler;

    public PlaybackStateViewModel(ControlsEventSource fullscreenHost, PlaylistEventSource playlistEvents, FullscreenEventSource fullscreenEvents, JsBridge jsBridge, CaptionsViewModel captionsViewModel, AudioTracksViewModel audioTracksViewModel, PlaybackRateSubmenu rateSubmenu, Handler handler, Player2 player, PlayerListener stateTracker, List items, AccessibilityVisibilityController controller) {
        super(fullscreenHost);

        this.playlistEvents = playlistEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.player = player;
        this.stateTracker = stateTracker;
        this.items = items;
        this.accessibilityController = controller;
        this.handler = handler;
        this.jsBridge = jsBridge;
        this.captionsViewModel = captionsViewModel;
        this.audioTracksViewModel = audioTracksViewModel;
        this.rateSubmenu = rateSubmenu;

        playerStateData = new MutableLiveData<>();
        readyData = new MutableLiveData<>();
        castData = new MutableLiveData<>();
        adVisibleData = new MutableLiveData<>();
        playlistItemData = new MutableLiveData<>();
        nextUpItemData = new MutableLiveData<>();
        playlistData = new MutableLiveData<>();
    }

    @Override
    public final void bind(PlayerConfig config) {
        super.bind(config);

        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);

        readyData.setValue(false);
        castData.setValue(false);
        adVisibleData.setValue(false);
        playlistItemData.setValue(null);
        nextUpItemData.setValue("");

        // Snapshot of the tracker state. setAttached compares it with PLAYING to decide on
        // pausing. It is refreshed only here and when a resume is issued.
        this.currentState = ((PlaybackStateTracker) stateTracker).state;

        // Observers are registered in a later handler message, not during bind, so readiness
        // updates start only once that message runs.
        handler.post(() -> observe(this));
    }

    @Override
    public final void unbind() {
        super.unbind();

        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);

        // Must undo the eight registrations made in observe, one for one.
        jsBridge.visibleLive.removeObserver(stateObserver);
        audioTracksViewModel.getElementLiveData().removeObserver(audioObserver);
        rateSubmenu.getElementLiveData().removeObserver(rateObserver);
        captionsViewModel.visibleLive.removeObserver(captionsObserver);
        jsBridge.selected.removeObserver(adBreakObserver);
        audioTracksViewModel.selected.removeObserver(audioListObserver);
        rateSubmenu.selected.removeObserver(rateListObserver);
        captionsViewModel.selected.removeObserver(captionListObserver);
    }

    @Override
    public final void destroy() {
        super.destroy();

        playlistEvents = null;
        fullscreenEvents = null;
        stateTracker = null;
    }

    public final LiveData getNextUpItem() {
        return nextUpItemData;
    }

    public final LiveData getPlaylistItemData() {
        return playlistItemData;
    }

    public final MutableLiveData getReadyData() {
        return readyData;
    }

    public final LiveData getPlaylistData() {
        return playlistData;
    }

    public final LiveData getPlayerStateData() {
        return playerStateData;
    }

    public final LiveData getCastData() {
        return castData;
    }

    @Override
    public final void onFullscreen(FullscreenEvent adStatus) {
        // Only an inactive status forces a detach. An active one leaves attachment unchanged.
        if (!adStatus.getFullscreen()) {
            setAttached(false);
        }
        // castData carries the status's active flag. setAttached reads it to suppress next-up and
        // resume.
        castData.setValue(adStatus.getFullscreen());
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        setAttached(false);
    }

    public final void setCurrentItem(ControlElement element) {
        playlistData.setValue(element);
    }

    public final void setAdVisible(boolean visible) {
        adVisibleData.setValue(visible);
    }

    public final LiveData getAdVisible() {
        return adVisibleData;
    }

    // Resumes playback when attached and pauses it again when detached, unless an ad/cast is active
    @Override
    public final void setAttached(Boolean attached) {
        // Taken from the snapshot before anything changes, so it can lag the live tracker state.
        boolean isVisible = currentState == PlayerState.PLAYING;

        Boolean attachedState = (Boolean) this.getAttachedState().getValue();
        // A null stored state or a null argument both count as detached.
        boolean wasAttached = attachedState != null ? attachedState : false;
        boolean shouldAttach = attached != null ? attached : false;
        attached = shouldAttach;

        // Nothing happens unless the attachment actually changes, so repeated calls with the same
        // value are ignored.
        if (wasAttached != shouldAttach) {
            super.setAttached(shouldAttach);

            Boolean castState = this.castData.getValue();
            boolean hasAd = castState != null ? castState : false;
            // Next-up callbacks are dispatched only when attaching with no active status, and only
            // when the value differs from the last one dispatched.
            boolean shouldShowNextUp = attached && !hasAd;
            if (shouldShowNextUp != nextUpPending) {
                ViewUtils.setVisible(items, shouldShowNextUp);
            }

            Boolean pauseState = this.castData.getValue();
            boolean shouldPause = pauseState != null ? pauseState : false;

            // Resume requires the live tracker to be PLAYING and no active status. The snapshot is
            // refreshed to match.
            if (attached && ((PlaybackStateTracker) stateTracker).state == PlayerState.PLAYING && !shouldPause) {
                this.currentState = ((PlaybackStateTracker) stateTracker).state;
                ((PlayerControls) player).resume();
            }

            // The pause on detach relies on the snapshot taken at the top of this method.
            if (!attached && isVisible) {
                ((PlayerControls) player).pause();
            }
            accessibilityController.setUserInteracting(shouldAttach);
            // Records the dispatched value so the comparison above skips duplicates.
            nextUpPending = shouldShowNextUp;
        }
    }

    /**
     * Builds an element-to-enabled map. Providers with no value yet are left out. The model is
     * ready when at least one provider is enabled. Example: jsBridge false, audio null, captions
     * true, rate false gives three entries and ready true.
     */
    private void updateReadiness() {
        ControlElement activeProvider = null;
        Map<ControlElement, Boolean> states = new HashMap<>();

        // This list order decides which enabled provider is taken as the active one.
        for (UiElementProvider provider : Arrays.asList(jsBridge, audioTracksViewModel, captionsViewModel, rateSubmenu)) {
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
        playerStateData.setValue(states);

        // Not being ready forces a detach. That pauses the player if the snapshot was PLAYING.
        if (!ready) {
            setAttached(false);
        }
    }

    /**
     * The four element observers recompute readiness. The four list observers mark the ad as
     * visible and detach. adBreakObserver also publishes the track, and rateListObserver publishes
     * its value as the next-up string.
     */
    public static void observe(PlaybackStateViewModel vm) {
        vm.stateObserver = (state) -> vm.updateReadiness();

        vm.audioObserver = (visible) -> vm.updateReadiness();
        vm.rateObserver = (visible) -> vm.updateReadiness();
        vm.captionsObserver = (visible) -> vm.updateReadiness();

        vm.adBreakObserver = (track) -> {
            vm.playlistItemData.setValue((MediaTrack) track);
            vm.adVisibleData.setValue(true);
            vm.setAttached(false);
        };

        vm.audioListObserver = (trackList) -> {
            vm.adVisibleData.setValue(true);
            vm.setAttached(false);
        };

        vm.rateListObserver = (rate) -> {
            vm.nextUpItemData.setValue((String) rate);
            vm.adVisibleData.setValue(true);
            vm.setAttached(false);
        };

        vm.captionListObserver = (trackList) -> {
            vm.adVisibleData.setValue(true);
            vm.setAttached(false);
        };

        // Registration order matches the removals in unbind.
        vm.jsBridge.visibleLive.observeForever(vm.stateObserver);
        vm.audioTracksViewModel.getElementLiveData().observeForever(vm.audioObserver);
        vm.rateSubmenu.getElementLiveData().observeForever(vm.rateObserver);
        vm.captionsViewModel.visibleLive.observeForever(vm.captionsObserver);
        vm.jsBridge.selected.observeForever(vm.adBreakObserver);
        vm.audioTracksViewModel.selected.observeForever(vm.audioListObserver);
        vm.rateSubmenu.selected.observeForever(vm.rateListObserver);
        vm.captionsViewModel.selected.observeForever(vm.captionListObserver);
    }

}
