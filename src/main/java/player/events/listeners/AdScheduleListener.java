package player.events.listeners;

import player.events.AdBreaksEvent;

/**
 * Hears AdEventType.AD_SCHEDULE ("adSchedule") from AdEventSource.
 */
public interface AdScheduleListener {

    void onAdSchedule(AdBreaksEvent event);
}
