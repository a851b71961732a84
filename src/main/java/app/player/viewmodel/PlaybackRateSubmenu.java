/*
 * View model for the playback-rate settings submenu. It lists the configured rates as strings,
 * tracks the selected rate, and exposes an availability flag as its visibility. bind subscribes to
 * rate-change, playlist-item and time events and loads the rates. unbind removes those
 * subscriptions, and destroy nulls the references, so bind must not follow destroy. Availability
 * starts false on each bind and each new item. It becomes true when more than one rate is
 * configured or when a rate change arrives. It then follows whether time events report a duration
 * other than -1.
 */
package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import player.ControlElement;
import app.player.core.api.config.PlayerConfig;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.TimeListener;
import player.events.listeners.PlaybackRateChangedListener;
import player.events.PlaylistItemEvent;
import player.events.TimeEvent;
import player.events.PlaybackRateChangedEvent;
import player.ui.controls.AutoHide;
import app.player.events2.PlayerController;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.SeekEventSource;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import sdk.core.base.web.events.type.SeekEventType;

import java.util.ArrayList;

public final class PlaybackRateSubmenu extends SubmenuViewModel implements PlaybackRateChangedListener, PlaylistItemListener, TimeListener {
    private final ControllablePlayer player;

    private PlayerController playerController;

    private PlaybackEventSource rateEvents;

    private SeekEventSource timeEvents;

    private PlaylistEventSource playlistEvents;

    /**
     * Starts at 0.0, so a first time event with duration 0 leaves availability unchanged.
     */
    private double lastDuration = 0.0d;
    /**
     * Holds Boolean values and serves as the submenu's visibility.
     */
    private MutableLiveData availability = new MutableLiveData();

    public PlaybackRateSubmenu(PlayerController playerController, ControllablePlayer player, PlaybackEventSource rateEvents, PlaylistEventSource playlistEventSource, SeekEventSource timeEventSource, ControlsEventSource controlsHost, AutoHide autoHide) {
        super(controlsHost, ControlElement.SETTINGS_PLAYBACK_SUBMENU, autoHide);
        this.playerController = playerController;
        this.player = player;
        this.rateEvents = rateEvents;
        this.timeEvents = timeEventSource;
        this.playlistEvents = playlistEventSource;
    }

    /**
     * The text is parsed with Float.parseFloat, so a non-numeric rate throws
     * NumberFormatException. A null rate only resets the selection. For example, "1.5" sets rate
     * 1.5f and selects "1.5".
     */
    public final void setPlaybackRate(String rate) {
        super.resetSelection();
        if (rate != null) {
            ((PlayerControls) this.player).setRate(Float.parseFloat(rate));
            this.selected.setValue(rate);
        }
    }

    /**
     * Rates become text through String.valueOf(double), so 0.5 gives "0.5" and 1 gives "1.0". The
     * selection is built the same way from the controller's current rate.
     */
    private void loadRates(PlayerConfig playerConfig) {
        ArrayList rates = new ArrayList();
        for (double rate : playerConfig.getPlaybackRates()) {
            rates.add(String.valueOf(rate));
        }
        items.setValue(rates);
        this.selected.setValue(String.valueOf(this.playerController.stateTracker.playbackRate));
        // The submenu is only offered when there is more than one rate to choose from
        if (rates.size() > 1) {
            this.availability.setValue(true);
        }
    }

    @Override
    public final void bind(PlayerConfig playerConfig) {
        super.bind(playerConfig);
        // Cleared before loadRates, so with one rate or none the flag stays false until a time or
        // rate event.
        this.availability.setValue(false);
        this.rateEvents.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.timeEvents.addListener(SeekEventType.TIME, this);
        loadRates(playerConfig);
    }

    @Override
    public final void unbind() {
        super.unbind();
        this.rateEvents.removeListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        this.timeEvents.removeListener(SeekEventType.TIME, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        this.playlistEvents = null;
        this.timeEvents = null;
        this.rateEvents = null;
        this.playerController = null;
    }

    @Override
    public final void onTime(TimeEvent timeEvent) {
        double duration = timeEvent.getDuration();
        // Unchanged durations return early, so repeated time ticks don't reset the LiveData. Any
        // duration other than -1 makes the submenu available, even with a single rate.
        if (duration == this.lastDuration) {
            return;
        }
        this.lastDuration = duration;
        this.availability.setValue(duration != -1.0d);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        this.availability.setValue(false);
        // Reloads the rates from the controller's current config for the new item.
        loadRates(this.playerController.stateTracker.model);
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        this.selected.setValue(String.valueOf(event.getPlaybackRate()));
        // A rate change makes the submenu available whatever the number of rates.
        this.availability.setValue(true);
    }

    @Override
    public final LiveData getVisibleLive() {
        return this.availability;
    }
}
