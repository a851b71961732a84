package player.events.listeners;

import player.events.AdScheduleErrorEvent;

/**
 * Hears AdEventType.AD_WARNING ("adWarning") from AdEventSource.
 */
public interface AdWarningListener {

    void onAdWarning(AdScheduleErrorEvent event);
}
