/*
 * Declares onVisualQuality, taking a VisualQualityEvent, as its only method; the interface extends
 * the PlayerEventListener base type.
 */
package player.events.listeners;

import player.events.VisualQualityEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears QualityEventType.VISUAL_QUALITY ("visualQuality") from QualityEventSource.
 */
public interface VisualQualityListener extends PlayerEventListener {

    void onVisualQuality(VisualQualityEvent event);
}
