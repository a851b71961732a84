package player.events.listeners;

import player.events.TracksEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears QualityEventType.LEVELS ("levels") from QualityEventSource.
 */
public interface LevelsListener extends PlayerEventListener {

    void onQualityLevels(TracksEvent event);
}
