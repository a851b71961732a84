package player.events.listeners;

import player.events.VisualQualityEvent;

/**
 * Hears QualityAction.VISUAL_QUALITY ("visualQuality") from QualityEventSource.
 */
public interface VisualQualityListener {

    void onVisualQuality(VisualQualityEvent event);
}
