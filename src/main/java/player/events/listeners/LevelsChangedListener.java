/*
 * A one-method PlayerEventListener subtype whose onLevelsChanged takes a LevelsChangedEvent, a
 * different event type from the one LevelsListener handles.
 */
package player.events.listeners;

import player.events.LevelsChangedEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears QualityEventType.LEVELS_CHANGED ("levelsChanged") from QualityEventSource.
 */
public interface LevelsChangedListener extends PlayerEventListener {

    void onLevelsChanged(LevelsChangedEvent event);
}
