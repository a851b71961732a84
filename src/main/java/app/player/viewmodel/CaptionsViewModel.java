/*
 * Backs the captions submenu. A CAPTIONS_LIST event keeps only tracks of kind CAPTIONS as the
 * inherited items and picks the selection by index into that filtered list. It shows the menu only
 * when more than one caption remains. CAPTIONS_CHANGED moves the selection, a new playlist item
 * clears the list and hides the menu, and selectCaption sends a chosen track's index to
 * captionSelector. unbind also clears items and selection.
 */
package app.player.viewmodel;

import androidx.lifecycle.LiveData;

import app.player.bridge.CaptionSelector;
import player.ui.controls.AutoHide;
import player.ControlElement;
import app.player.core.api.config.PlayerConfig;
import player.events.PlaylistItemEvent;
import player.events.CaptionsChangedEvent;
import player.events.CaptionsListEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.CaptionsChangedListener;
import player.events.listeners.CaptionsListListener;
import player.track.model.MediaTrack;
import player.track.model.TrackKind;
import sdk.core.base.web.events.source.CaptionsEventSource;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.type.CaptionsEventType;
import sdk.core.base.web.events.type.PlaylistEventType;

import java.util.ArrayList;
import java.util.List;

public final class CaptionsViewModel extends SubmenuViewModel implements CaptionsChangedListener, CaptionsListListener, PlaylistItemListener {

    private CaptionsEventSource captionEvents;
    private PlaylistEventSource playlistEvents;
    private CaptionSelector captionSelector;

    public final void selectCaption(MediaTrack track) {
        this.resetSelection();
        List tracks = (List)this.items.getValue();
        // A null track or a null list sends nothing. A track not in the list gives indexOf -1,
        // which Math.max turns into 0, so the first entry is selected. Example: with [en, fr],
        // choosing fr selects 1.
        if (track != null) {
           if (tracks != null) {
               int index = tracks.indexOf(track);
               this.captionSelector.select(Math.max(0, index));
           }
       }
    }

    @Override
    public final void bind(PlayerConfig playerConfig) {
        super.bind(playerConfig);
        this.captionEvents.addListener(CaptionsEventType.CAPTIONS_CHANGED, this);
        this.captionEvents.addListener(CaptionsEventType.CAPTIONS_LIST, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.visibleLive.setValue(Boolean.FALSE);
    }

    @Override
    public final void unbind() {
        super.unbind();
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.captionEvents.removeListener(CaptionsEventType.CAPTIONS_CHANGED, this);
        this.captionEvents.removeListener(CaptionsEventType.CAPTIONS_LIST, this);
        this.items.setValue(null);
        // Clearing here means a later bind starts without the previous item's tracks.
        this.selected.setValue(null);
    }

    @Override
    public final void destroy() {
        super.destroy();
        this.playlistEvents = null;
        captionEvents = null;
        captionSelector = null;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent info) {
        this.items.setValue(null);
        this.selected.setValue(null);
        visibleLive.setValue(Boolean.FALSE);
    }

    @Override
    public final void onCaptionsChanged(CaptionsChangedEvent event) {
        int index = event.getIndex();
        List tracks = (List)this.items.getValue();
        // An index that is out of range, or arrives before any list, leaves the current selection
        // unchanged.
        if (tracks != null && index >= 0 && index < tracks.size()) {
            selected.setValue((MediaTrack)((List)items.getValue()).get(index));
        }
    }

    @Override
    public final LiveData getVisibleLive() {
        return visibleLive;
    }

    @Override
    public final void onCaptionsList(CaptionsListEvent event) {
        // Example: tracks [captions A, chapters, captions B] with selectedIndex 1 give items [A,
        // B] and select B, because the index is read against the filtered list.
        List<MediaTrack> captions = new ArrayList<>();
        for (MediaTrack track : (List<MediaTrack>) event.getTracks()) {
            if (track.getKind() == TrackKind.CAPTIONS) {
                captions.add(track);
            }
        }

        this.items.setValue(captions);
        // With one caption track or none, the menu stays hidden.
        visibleLive.setValue(captions.size() > 1);
        int selectedIndex = event.getSelectedIndex();
        if (captions.size() > 0 && selectedIndex >= 0 && selectedIndex < captions.size()) {
            selected.setValue(captions.get(selectedIndex));
            return;
        }
        selected.setValue(null);
    }

    public CaptionsViewModel(CaptionsEventSource captionEventSource, PlaylistEventSource playlistEventSource, ControlsEventSource controlsHost, AutoHide autoHide, CaptionSelector selector) {
        super(controlsHost, ControlElement.SETTINGS_CAPTIONS_SUBMENU, autoHide);
        captionEvents = captionEventSource;
        playlistEvents = playlistEventSource;
        captionSelector = selector;
    }
}
