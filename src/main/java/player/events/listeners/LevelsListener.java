package player.events.listeners;

import player.events.TracksEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears QualityAction.LEVELS ("levels") from QualityEventSource.
 */
public interface LevelsListener extends PlayerEventListener {

    void onQualityLevels(TracksEvent event);
}
