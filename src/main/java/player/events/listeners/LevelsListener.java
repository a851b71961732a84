package player.events.listeners;

import player.events.TracksEvent;

/**
 * Hears QualityAction.LEVELS ("levels") from QualityEventSource.
 */
public interface LevelsListener {

    void onQualityLevels(TracksEvent event);
}
