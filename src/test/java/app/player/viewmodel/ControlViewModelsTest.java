/*
 * Checks the control view models by feeding them events directly through the event sources they
 * subscribe to. No page runs. Selections are checked as the JavaScript text they hand to a
 * recording ModuleLoader, and auto-hide requests are counted. Per-item state is checked by sending
 * a new playlist item. The last test attaches an ErrorViewModel to a ControlsLayout under a
 * resumed LifecycleOwner to see the view follow it. No idle is run between an event and its
 * assertion.
 */
package app.player.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.jwplayer.ui.views.ControlsContainerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.sdk.modules.store.ModuleStore;
import app.license.edition.LicenseFeature;
import app.player.bridge.AudioTrackSelector;
import app.player.bridge.CaptionSelector;
import app.player.control.PlayerControls;
import app.player.core.api.config.PlayerConfig;
import app.player.events2.LoaderHolder;
import app.player.events2.ModuleLoader;
import app.sdk.api.model.data.ads.AdTiming;
import app.sdk.media.api.model.quality.QualityLevel;
import player.ControlElement;
import player.events.AdBreakEndEvent;
import player.events.PlaylistItemEvent;
import player.events.AdBreakStartEvent;
import player.events.AudioTrackChangedEvent;
import player.events.AudioTracksEvent;
import player.events.CaptionsChangedEvent;
import player.events.CaptionsListEvent;
import player.events.ControlsEvent;
import player.events.PlaybackErrorEvent;
import player.events.LevelsChangedEvent;
import player.events.QualityLevelsEvent;
import player.events.SetupErrorEvent;
import player.playlist.model.PlaylistItem;
import player.track.model.MediaTrack;
import player.track.model.Track;
import player.track.model.TrackKind;
import player.ui.controls.ControlVisibility;
import player.ui.controls.ControlsLayout;
import player.ui.controls.ImageLoaderImpl;
import player.ui.controls.AutoHide;
import player.ui.controls.viewmodel.QualitySubmenuViewModel;
import player.ui.controls.viewmodel.SideSeekViewModel;
import player.ui.delegates.QualityDelegate;
import sdk.api.media.core.models.ads.AdClient;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.AudioEventSource;
import sdk.core.base.web.events.source.CaptionsEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.QualityEventSource;
import sdk.core.base.web.events.source.SetupEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.AudioEventType;
import sdk.core.base.web.events.type.CaptionsEventType;
import sdk.core.base.web.events.type.ControlsEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SetupEventType;
import webview.events.PlaybackEventType;
import webview.events.QualityEventType;

/** The control view models, fed through the event sources as ControlsManager wires them. */
@RunWith(RobolectricTestRunner.class)
public class ControlViewModelsTest {

    /**
     * All sources share one main-looper handler. PlaybackEventSource is given the same playlist
     * and ad sources that the tests feed directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ControlsEventSource controls = new ControlsEventSource(handler);
    private final PlaylistEventSource items = new PlaylistEventSource(handler);
    private final AdEventSource ads = new AdEventSource(handler);
    private final PlaybackEventSource playback = new PlaybackEventSource(handler, items, ads);
    private final PlayerConfig config = new PlayerConfig.Builder().build();
    /**
     * JUnit makes a new instance for each test, so scripts and hidesScheduled start empty in every
     * test, and scripts indexes count from 0 within one test.
     */
    private final List<String> scripts = new ArrayList<>();
    /**
     * Records each script instead of running it; the enabled, display and feature arguments are
     * ignored.
     */
    private final ModuleLoader page = new ModuleLoader() {
        @Override
        public void load(String script, boolean enabled, boolean display, LicenseFeature... features) {
            scripts.add(script);
        }
    };
    /**
     * Counts scheduleHide calls; cancelHide does nothing, so only scheduled hides are seen.
     */
    private int hidesScheduled;
    private final AutoHide autoHide = new AutoHide() {
        @Override
        public void cancelHide() {
        }

        @Override
        public void scheduleHide() {
            hidesScheduled++;
        }
    };

    /**
     * The label doubles as the track id.
     */
    private static MediaTrack track(String label, TrackKind kind) {
        return new MediaTrack.MediaTrackBuilder().id(label).label(label).kind(kind).build();
    }

    /**
     * Sends a playlist-item event carrying an empty item at index 0; tests use it to check that
     * per-item state is cleared.
     */
    private void newItem() {
        items.onEvent(PlaylistEventType.PLAYLIST_ITEM, new PlaylistItemEvent(null, 0, new PlaylistItem.Builder().build()));
    }

    @Test
    public void captionsAudioAndQualitySubmenusFollowTheirTracksAndSelectOnThePage() {
        CaptionsEventSource captionEvents = new CaptionsEventSource(handler);
        // CaptionSelector wraps the recording loader, so a caption selection ends up in scripts.
        CaptionsViewModel captions = new CaptionsViewModel(captionEvents, items, controls, autoHide, new CaptionSelector(page));
        captions.bind(config);
        MediaTrack off = track("Off", TrackKind.CAPTIONS);
        MediaTrack english = track("English", TrackKind.CAPTIONS);
        // The Chapters track is dropped from the menu. Index 1 picks English, not Chapters, so the
        // selected index counts caption tracks only.
        captionEvents.onEvent(CaptionsEventType.CAPTIONS_LIST,
                new CaptionsListEvent(null, Arrays.asList(off, track("Chapters", TrackKind.CHAPTERS), english), 1));
        assertEquals(Arrays.asList(off, english), captions.items.getValue());
        assertEquals(english, captions.selected.getValue());
        assertEquals(Boolean.TRUE, captions.getElementLiveData().getValue());
        captionEvents.onEvent(CaptionsEventType.CAPTIONS_CHANGED, new CaptionsChangedEvent(null, 0));
        assertEquals(off, captions.selected.getValue());
        // Selecting sends English's position in the filtered list, 1, and schedules exactly one
        // hide.
        captions.selectCaption(english);
        assertEquals("playerInstance.setCurrentCaptions(1);", scripts.get(0));
        assertEquals(1, hidesScheduled);
        // A new item clears the list to null and hides the submenu.
        newItem();
        assertNull(captions.items.getValue());
        assertEquals(Boolean.FALSE, captions.getVisibleLive().getValue());

        AudioEventSource audioEvents = new AudioEventSource(handler);
        AudioTracksViewModel audio = new AudioTracksViewModel(audioEvents, items, controls, autoHide, new AudioTrackSelector(page));
        audio.bind(config);
        Track main = new Track("Main", "en", "g", true, true);
        Track commentary = new Track("Commentary", "en", "g", false, false);
        audioEvents.onEvent(AudioEventType.AUDIO_TRACKS, new AudioTracksEvent(null, Arrays.asList(main, commentary), 0));
        assertEquals(main, audio.selected.getValue());
        audioEvents.onEvent(AudioEventType.AUDIO_TRACK_CHANGED, new AudioTrackChangedEvent(null, 1));
        assertEquals(commentary, audio.selected.getValue());
        assertEquals(Boolean.TRUE, audio.getVisibleLive().getValue());
        audio.selectTrack(main);
        assertEquals("playerInstance.setCurrentAudioTrack(0);", scripts.get(1));
        // A track not in the list sends nothing: the script count stays at 2.
        audio.selectTrack(new Track("Elsewhere", "fr", "g", false, false));
        assertEquals(2, scripts.size());
        // An index of -1 clears the selection to null.
        audioEvents.onEvent(AudioEventType.AUDIO_TRACKS, new AudioTracksEvent(null, Arrays.asList(main, commentary), -1));
        assertNull(audio.selected.getValue());

        QualityEventSource qualityEvents = new QualityEventSource(handler);
        QualitySubmenuViewModel quality = new QualitySubmenuViewModel(new ModuleStore(RuntimeEnvironment.getApplication()), qualityEvents, items, controls,
                autoHide, new QualityDelegate(page));
        quality.bind(config);
        QualityLevel auto = new QualityLevel.Builder().label("Auto").build();
        QualityLevel hd = new QualityLevel.Builder().label("720p").height(720).build();
        qualityEvents.onEvent(QualityEventType.LEVELS, new QualityLevelsEvent(null, Arrays.asList(auto, hd), 1));
        // The selection is read back as a MediaTrack, so quality levels are turned into tracks
        // carrying their labels.
        assertEquals("720p", ((MediaTrack) quality.selected.getValue()).getLabel());
        assertEquals(Boolean.TRUE, quality.getVisibleLive().getValue());
        // LEVELS_CHANGED carries only an index, applied to the levels last sent: 0 gives Auto.
        qualityEvents.onEvent(QualityEventType.LEVELS_CHANGED, new LevelsChangedEvent(null, 0));
        assertEquals("Auto", ((MediaTrack) quality.selected.getValue()).getLabel());
        quality.selectQuality(hd);
        // Index 2 because the captions and audio steps each left one script earlier in this test.
        assertEquals("playerInstance.setCurrentQuality(1);", scripts.get(2));
    }

    @Test
    public void errorsShowUntilTheNextItemAndNotAfterUnbind() {
        SetupEventSource setup = new SetupEventSource(handler);
        // ErrorViewModel takes setup, controls, playback and playlist sources.
        ErrorViewModel error = new ErrorViewModel(setup, controls, playback, items);
        error.bind(config);
        // The code starts at -1, not null.
        assertEquals(Integer.valueOf(-1), error.getErrorCodeData().getValue());
        playback.onEvent(PlaybackEventType.ERROR, new PlaybackErrorEvent(null, "Cannot load", null, 232011));
        assertEquals("Cannot load", error.getErrorMessageData().getValue());
        assertEquals(Integer.valueOf(232011), error.getErrorCodeData().getValue());
        assertEquals(Boolean.TRUE, error.getAttachedState().getValue());
        // A new item resets the message and detaches the error view; the code is not checked here.
        newItem();
        assertEquals("", error.getErrorMessageData().getValue());
        assertEquals(Boolean.FALSE, error.getAttachedState().getValue());
        // The setup error also sets the message, which the last assertion still reads after
        // unbind.
        setup.onEvent(SetupEventType.SETUP_ERROR, new SetupErrorEvent(null, "Invalid licence", 100012));
        assertEquals(Integer.valueOf(100012), error.getErrorCodeData().getValue());
        controls.onEvent(ControlsEventType.CONTROLS, new ControlsEvent(null, false));
        assertEquals(Boolean.FALSE, error.stateLive.getValue());

        // After unbind the model stops listening, so the later playback error leaves the setup
        // error's message in place.
        error.unbind();
        playback.onEvent(PlaybackEventType.ERROR, new PlaybackErrorEvent(null, "Later", null, 1));
        assertEquals("Invalid licence", error.getErrorMessageData().getValue());
    }

    @Test
    public void theContainerHidesForAnAdBreakAndTapsClickOrSeekOnThePage() {
        // The model is never bound here yet reacts to ad events, so it listens from construction.
        AdBreakViewModel adBreak = new AdBreakViewModel(controls, new LoaderHolder(page), items, ads);
        // Break start marks the break and hides the container; break end shows it again.
        ads.onEvent(AdEventType.AD_BREAK_START, new AdBreakStartEvent(null, new AdTiming(0, 10), AdClient.VAST));
        assertEquals(Boolean.TRUE, adBreak.getAdBreakData().getValue());
        assertEquals(Boolean.FALSE, adBreak.getVisibleData().getValue());
        ads.onEvent(AdEventType.AD_BREAK_END, new AdBreakEndEvent(null, new AdTiming(10, 10), AdClient.VAST));
        assertEquals(Boolean.TRUE, adBreak.getVisibleData().getValue());
        adBreak.triggerDisplayClick();
        assertEquals("playerInstance.trigger('displayClick', {});", scripts.get(0));

        SideSeekViewModel sideSeek = new SideSeekViewModel(new PlayerControls(page), autoHide, controls);
        // Going back sends a relative seek of -10.0, records -10 as the last step and schedules
        // one hide.
        sideSeek.seekBackward();
        assertEquals("playerInstance.seek(playerInstance.getPosition() + -10.0);", scripts.get(1));
        assertEquals(Integer.valueOf(-10), sideSeek.getLastStep().getValue());
        assertEquals(1, hidesScheduled);
    }

    @Test
    public void aControlViewShowsItsViewModelOnceTheLayoutUpdatesIt() {
        // A RESUMED owner makes the layout's LiveData observers active at once, so the view
        // follows each setValue with no further lifecycle steps.
        LifecycleOwner owner = new LifecycleOwner() {
            private final LifecycleRegistry registry = new LifecycleRegistry(this);

            {
                registry.setCurrentState(Lifecycle.State.RESUMED);
            }

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ErrorViewModel error = new ErrorViewModel(new SetupEventSource(handler), controls, playback, items);
        EnumMap<ControlElement, Object> models = new EnumMap<>(ControlElement.class);
        // Only the error element has a model, and visibleElements lists only ERROR.
        models.put(ControlElement.ERROR, error);
        ControlsContainerView container = new ControlsContainerView(RuntimeEnvironment.getApplication());
        ControlsLayout layout = new ControlsLayout(container, models, new ImageLoaderImpl(), owner);
        layout.visibleElements = EnumSet.of(ControlElement.ERROR);

        // updateVisibility activates the error view. The chapters view, outside visibleElements,
        // stays inactive, as the last assertion checks.
        ControlVisibility.updateVisibility(layout, ControlElement.ERROR);
        assertTrue(container.getErrorView().isActive());
        // Binding alone leaves the view GONE; it turns VISIBLE only when an error arrives.
        error.bind(config);
        assertEquals(View.GONE, container.getErrorView().getVisibility());
        playback.onEvent(PlaybackEventType.ERROR, new PlaybackErrorEvent(null, "Cannot load", null, 232011));
        assertEquals(View.VISIBLE, container.getErrorView().getVisibility());
        // The view's text shows the message and code together.
        assertEquals("[Cannot load, 232011]", container.getErrorView().text.getText().toString());
        assertFalse(container.getChaptersView().isActive());
    }
}
