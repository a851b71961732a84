package player.events.listeners;

import player.events.LevelsChangedEvent;

/**
 * Hears QualityAction.LEVELS_CHANGED ("levelsChanged") from QualityEventSource.
 */
public interface LevelsChangedListener {

    void onLevelsChanged(LevelsChangedEvent event);
}
