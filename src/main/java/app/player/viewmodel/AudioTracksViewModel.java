/*
 * Backs the audio track submenu. An AUDIO_TRACKS event fills the inherited items and selected
 * values, AUDIO_TRACK_CHANGED moves the selection, and a new playlist item clears both.
 * hasTracksLive, returned as the visibility LiveData, is true only when more than one track is
 * listed; after a change event, the index must also match a listed track. selectTrack turns the
 * user's choice back into a list index for trackSelector.
 */
package app.player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.player.bridge.AudioTrackSelector;
import player.ui.controls.AutoHide;
import player.ControlElement;
import app.player.core.api.config.PlayerConfig;
import player.events.PlaylistItemEvent;
import player.events.AudioTracksEvent;
import player.events.AudioTrackChangedEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.AudioTrackChangedListener;
import player.events.listeners.AudioTracksListener;
import player.track.model.Track;
import sdk.core.base.web.events.source.AudioEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.type.AudioEventType;
import sdk.core.base.web.events.type.PlaylistEventType;

import java.util.List;

public final class AudioTracksViewModel extends SubmenuViewModel implements AudioTrackChangedListener, AudioTracksListener, PlaylistItemListener {
    private AudioEventSource audioEvents;
    private MutableLiveData hasTracksLive;
    private PlaylistEventSource playlistEvents;
    private AudioTrackSelector trackSelector;

    /**
     * Only a track found in items by equals is sent, as its index. Example: with [A, B, C],
     * choosing B selects 1. A track not in the list, or a null list, sends nothing. resetSelection
     * runs first in every case.
     */
    public final void selectTrack(Track track) {
        this.resetSelection();
        List tracks = (List)this.items.getValue();
        Integer index;
        if (tracks != null && tracks.contains(track)) {
            index = tracks.indexOf(track);
        } else {
            index = null;
        }

        if (index != null) {
            this.trackSelector.select(index);
        }

    }

    /**
     * A null or single-track list counts as not multiple, which hides the menu.
     */
    private boolean hasMultipleTracks() {
        return this.items.getValue() != null && ((List)this.items.getValue()).size() > 1;
    }

    @Override
    public final void bind(PlayerConfig playerConfig) {
        super.bind(playerConfig);
        this.audioEvents.addListener(AudioEventType.AUDIO_TRACKS, this);
        this.audioEvents.addListener(AudioEventType.AUDIO_TRACK_CHANGED, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        // Hidden until an AUDIO_TRACKS event reports more than one track.
        this.hasTracksLive.setValue(Boolean.FALSE);
    }

    @Override
    public final void unbind() {
        super.unbind();
        this.audioEvents.removeListener(AudioEventType.AUDIO_TRACK_CHANGED, this);
        this.audioEvents.removeListener(AudioEventType.AUDIO_TRACKS, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        this.playlistEvents = null;
        this.audioEvents = null;
        // The sources are dropped only after super.destroy returns.
        this.trackSelector = null;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent info) {
        // A new playlist item makes the old track list invalid, so the menu empties and hides
        // until the new tracks are reported.
        this.items.setValue(null);
        this.selected.setValue(null);
        this.hasTracksLive.setValue(Boolean.FALSE);
    }

    @Override
    public final void onAudioTrackChanged(AudioTrackChangedEvent event) {
        int index = event.getIndex();
        List tracks = (List)this.items.getValue();
        Track track;
        // An index outside the list, including a negative one, selects no track and hides the menu
        // instead of throwing from get.
        if (tracks != null && index < tracks.size() && index >= 0) {
            track = (Track)tracks.get(index);
        } else {
            track = null;
        }

        this.hasTracksLive.setValue(track != null && this.hasMultipleTracks());
        this.selected.setValue(track);
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent event) {
        List trackList = event.getTracks();
        items.setValue(trackList);
        // An index outside the list, such as -1 for none, selects no track.
        if (event.getSelectedIndex() >= 0 && event.getSelectedIndex() < event.getTracks().size()) {
            selected.setValue((Track)event.getTracks().get(event.getSelectedIndex()));
        } else {
            selected.setValue(null);
        }

        hasTracksLive.setValue(hasMultipleTracks());
    }

    @Override
    public final LiveData getVisibleLive() {
        return this.hasTracksLive;
    }

    /**
     * hasTracksLive has no value until bind sets it false.
     */
    public AudioTracksViewModel(AudioEventSource audioEventSource, PlaylistEventSource playlistEventSource, ControlsEventSource controlsHost, AutoHide autoHide, AudioTrackSelector audioTrackSelector) {
        super(controlsHost, ControlElement.SETTINGS_AUDIOTRACKS_SUBMENU, autoHide);
        this.hasTracksLive = new MutableLiveData();
        this.audioEvents = audioEventSource;
        this.playlistEvents = playlistEventSource;
        this.trackSelector = audioTrackSelector;
    }
}
