/*
 * Keeps the quality submenu in step with the page's quality events, all registered in bind and
 * removed in unbind. A levels event replaces the held list, decides visibility and marks the
 * current level. A levels-changed event moves only the mark, checked against the list already
 * held. A new playlist item empties and hides the menu. A user's pick goes out through the quality
 * delegate by its index in the held list, and the mark is left for a later event to move.
 */
package player.ui.controls.viewmodel;

import app.core.sdk.modules.store.ModuleStore;
import app.player.core.api.config.PlayerConfig;
import app.player.viewmodel.SubmenuViewModel;
import app.sdk.media.api.model.quality.QualityLevel;
import player.ControlElement;
import player.events.PlaylistItemEvent;
import player.events.LevelsChangedEvent;
import player.events.QualityLevelsEvent;
import player.events.listeners.LevelsChangedListener;
import player.events.listeners.LevelsListener;
import player.events.listeners.PlaylistItemListener;
import player.track.model.MediaTrack;
import player.ui.controls.AutoHide;
import player.ui.delegates.QualityDelegate;
import sdk.core.base.web.events.source.ControlsEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import sdk.core.base.web.events.source.QualityEventSource;
import sdk.core.base.web.events.type.PlaylistEventType;
import webview.events.QualityEventType;

import java.util.List;

/**
 * The quality submenu: the item's quality levels and the one in use, offered when there is more
 * than one. A new item clears it until the page sends its levels.
 */
public final class QualitySubmenuViewModel extends SubmenuViewModel implements LevelsListener, LevelsChangedListener, PlaylistItemListener {
    private final QualityEventSource qualityEvents;
    private final PlaylistEventSource playlistEvents;
    private final QualityDelegate qualitySelector;

    public QualitySubmenuViewModel(ModuleStore moduleStore, QualityEventSource qualityEvents, PlaylistEventSource playlistEvents,
                    ControlsEventSource controlsHost, AutoHide autoHide, QualityDelegate qualitySelector) {
        super(controlsHost, ControlElement.SETTINGS_QUALITY_SUBMENU, autoHide);
        this.qualityEvents = qualityEvents;
        this.playlistEvents = playlistEvents;
        this.qualitySelector = qualitySelector;
    }

    @Override
    public void bind(PlayerConfig playerConfig) {
        super.bind(playerConfig);
        qualityEvents.addListener(QualityEventType.LEVELS, this);
        qualityEvents.addListener(QualityEventType.LEVELS_CHANGED, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public void unbind() {
        super.unbind();
        qualityEvents.removeListener(QualityEventType.LEVELS, this);
        qualityEvents.removeListener(QualityEventType.LEVELS_CHANGED, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        // Cleared so a later bind shows no stale levels or mark until the page sends fresh ones.
        items.setValue(null);
        selected.setValue(null);
    }

    /**
     * Looks the level up by equals in the held list, so a level not held, or any pick before
     * levels arrive, sends nothing; for [Auto, 720p, 480p], picking 480p sends index 2.
     */
    public void selectQuality(QualityLevel level) {
        resetSelection();
        List levels = (List) items.getValue();
        if (levels != null && levels.contains(level)) {
            qualitySelector.select(levels.indexOf(level));
        }
    }

    @Override
    public void onQualityLevels(QualityLevelsEvent event) {
        List<QualityLevel> levels = event.getLevels();
        items.setValue(levels);
        // One level leaves nothing to choose, so the menu shows only from two levels up.
        visibleLive.setValue(levels.size() > 1);
        select(event.getCurrentQuality());
    }

    @Override
    public void onLevelsChanged(LevelsChangedEvent event) {
        select(event.getCurrentQuality());
    }

    /** The level in use, held as the track that PlaybackStateViewModel reads: its place and label. */
    private void select(int index) {
        List<QualityLevel> levels = (List<QualityLevel>) items.getValue();
        // For list [Auto, 720p] and index 1 the mark is id "1", label "720p"; a negative index,
        // one past the end, or no list clears it.
        selected.setValue(levels != null && index >= 0 && index < levels.size() ? new MediaTrack.MediaTrackBuilder()
                .id(String.valueOf(index)).label(levels.get(index).getLabel()).build() : null);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        items.setValue(null);
        selected.setValue(null);
        visibleLive.setValue(Boolean.FALSE);
    }
}
