/*
 * Its one method is onQualityLevels, which takes a QualityLevelsEvent; the interface extends
 * PlayerEventListener as its base type.
 */
package player.events.listeners;

import player.events.QualityLevelsEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears QualityEventType.LEVELS ("levels") from QualityEventSource.
 */
public interface LevelsListener extends PlayerEventListener {

    void onQualityLevels(QualityLevelsEvent event);
}
