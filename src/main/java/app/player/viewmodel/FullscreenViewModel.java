/*
 * Keeps the player UI's fullscreen state in sync. While bound, it listens for fullscreen events
 * and copies each one into a flag. It also works out a separate fullscreen value from the attached
 * and state inputs. Enter and exit requests update attached first, then go to the player as
 * PlayerControls. Chapter data comes from the chapter loader, and thumbnails come from the
 * thumbnail loader by cue timestamp. Because destroy clears the event source and thumbnail loader,
 * unbind and thumbnail lookups must come before destroy.
 */
package app.player.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import sdk.core.base.web.events.type.FullscreenEventType;
import sdk.core.base.web.events.source.FullscreenEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import player.util.cue.TimedCue;
import player.ui.viewmodel.PlayerUiViewModel;
import app.player.core.api.config.PlayerConfig;
import player.events.FullscreenEvent;
import player.events.listeners.FullscreenListener;
import app.player.images.ThumbnailLoader;
import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import player.ui.controls.ChapterLoader;

public final class FullscreenViewModel extends BaseViewModel implements FullscreenListener, PlayerUiViewModel {

    private final ControllablePlayer player;
    private FullscreenEventSource fullscreenEvents;
    private ThumbnailLoader thumbnailLoader;
    /**
     * Follows only incoming fullscreen events, unlike the public fullscreen value, which combines
     * attached with state.
     */
    private MutableLiveData fullscreenFlag;
    public MutableLiveData fullscreen;
    private ChapterLoader chapterLoader;

    public final LiveData getFullscreenFlag() {
        return this.fullscreenFlag;
    }

    public final Bitmap decodeBitmap(final TimedCue timedCue) {
        // Fails with a NullPointerException once destroy has cleared the loader.
        return this.thumbnailLoader.getThumbnail(timedCue.getTimestamp());
    }

    public final void exitFullscreen() {
        // Attached is cleared before the player is told, so the fullscreen LiveData reads false
        // first.
        this.setAttached(Boolean.FALSE);
        ((PlayerControls) this.player).exitFullscreen();
    }

    @Override
    public final void enterFullscreen() {
        this.setAttached(true);
        ((PlayerControls) this.player).enterFullscreen();
    }

    @Override
    public final void bind(final PlayerConfig playerConfig) {
        super.bind(playerConfig);
        // Registered only after the base bind, and removed again in unbind.
        this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
    }

    @Override
    public final void unbind() {
        super.unbind();
        this.fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        this.fullscreenEvents = null;
        this.thumbnailLoader = null;
    }

    /**
     * The cue timestamp is multiplied by 1000, so a cue at 12 seeks to 12000.
     */
    public final void seekToCue(final TimedCue timedCue) {
        ((PlayerControls) this.player)
                .seekTo(timedCue.getTimestamp() * 1000L);
    }

    @Override
    public final void onFullscreen(final FullscreenEvent event) {
        this.fullscreenFlag.setValue(event.isFullscreen());
    }

    @Override
    public final LiveData getChapterTitle() {
        return this.chapterLoader.chapterTitle;
    }

    @Override
    public final LiveData getChapters() {
        return this.chapterLoader.chapters;
    }

    @Override
    public final LiveData getChapterActive() {
        return this.chapterLoader.chapterActive;
    }

    @Override
    public final void setAttached(final Boolean attached) {
        // A null attached counts as false here, but super still gets the original, possibly null,
        // value.
        boolean value = attached != null ? attached : false;
        Boolean state = (Boolean) this.stateLive.getValue();
        // An explicit false state keeps fullscreen off
        if (state != null ? !state : false) {
            this.fullscreen.setValue(Boolean.FALSE);
        } else {
            this.fullscreen.setValue(value);
        }
        super.setAttached(attached);
    }

    @Override
    public final void setState(final Boolean state) {
        Boolean attachedValue = (Boolean) this.getAttachedState().getValue();
        boolean attachedNow = attachedValue != null ? attachedValue : false;

        // Fullscreen is true only when state is not false and attached is true. For example, state
        // null with attached true gives true, while state false gives false whatever attached is.
        if (state != null ? !state : false) {
            fullscreen.setValue(Boolean.FALSE);
        } else {
            fullscreen.setValue(attachedNow);
        }
        // State is stored after fullscreen is updated, so fullscreen observers see the change
        // first.
        this.stateLive.setValue(state);
    }

    public FullscreenViewModel(final ControlsEventSource host, final FullscreenEventSource fullscreenEvents,
                               final ChapterLoader chapterLoader, final ThumbnailLoader thumbnailLoader, final ControllablePlayer player) {

        super(host);
        // Both LiveData values start as false, before any event or attachment.
        Boolean fullscreenFlag = Boolean.FALSE;
        this.fullscreenFlag = new MutableLiveData(fullscreenFlag);
        this.fullscreen = new MutableLiveData(fullscreenFlag);
        this.fullscreenEvents = fullscreenEvents;
        this.chapterLoader = chapterLoader;
        this.thumbnailLoader = thumbnailLoader;
        this.player = player;
    }
}
