/*
 * Tracks ad breaks for the player controls and publishes two LiveData flags: one says whether the
 * controls are visible, the other whether an ad break is running. The constructor registers
 * listeners for playlist-item, ad-break-start and ad-break-end events, and destroy removes them,
 * so the model listens for its whole life rather than between bind and unbind. An ad break start
 * hides the controls and raises the ad flag, and its end restores both. A new playlist item clears
 * only the ad flag. triggerDisplayClick sends a script string to the web player through the
 * bridge's loader.
 */
package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import player.events.AdBreakEndEvent;
import player.events.PlaylistItemEvent;
import player.events.AdBreakStartEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.AdBreakEndListener;
import player.events.listeners.AdBreakStartListener;
import app.player.events2.LoaderHolder;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.type.AdEventType;
import sdk.core.base.web.events.type.PlaylistEventType;

import org.json.JSONObject;

public final class AdBreakViewModel extends BaseViewModel implements AdBreakStartListener, AdBreakEndListener, PlaylistItemListener {

    /**
     * The holder whose loader receives script strings that run against the JavaScript player
     * instance.
     */
    private final LoaderHolder bridge;
    private final PlaylistEventSource playlistEvents;
    /**
     * Not final, so that destroy can drop the reference after unregistering this model's listeners
     * from it.
     */
    private AdEventSource adEvents;

    private MutableLiveData<Boolean> visibleData;
    private MutableLiveData<Boolean> adBreakData;

    /**
     * Holds only the last value passed to setVisible. Ad break events change visibleData but never
     * this field.
     */
    public boolean visible = true;

    public AdBreakViewModel(ControlsEventSource controlsHost, LoaderHolder bridge, PlaylistEventSource playlistEvents, AdEventSource adEvents) {
        super(controlsHost);

        this.bridge = bridge;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;

        // Initial values are set before any listener is registered, so observers start from
        // visible and no ad break.
        visibleData = new MutableLiveData<>();
        visibleData.setValue(true);

        setAttached(false);

        adBreakData = new MutableLiveData<>();
        adBreakData.setValue(false);

        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public final void destroy() {
        super.destroy();

        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        adEvents.removeListener(AdEventType.AD_BREAK_END, this);

        adEvents = null;
    }

    // Fires the "displayClick" event on the JavaScript player instance
    public final void triggerDisplayClick() {
        new JSONObject();
        String script = String.format("trigger('%s', %s);", "displayClick", "{}");
        bridge.loader.load(String.format("playerInstance.%s", script), true, true);
    }

    public final LiveData getAdBreakData() {
        return adBreakData;
    }

    public final LiveData getVisibleData() {
        return visibleData;
    }

    /**
     * Keeps the public field and the LiveData in step for explicit visibility changes.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        visibleData.setValue(visible);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // visibleData is left alone, so an item change during a break keeps the controls hidden
        // until an ad break end arrives.
        adBreakData.setValue(false);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent adStartEvent) {
        visibleData.setValue(false);
        adBreakData.setValue(true);
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreak) {
        visibleData.setValue(true);
        adBreakData.setValue(false);
    }
}
