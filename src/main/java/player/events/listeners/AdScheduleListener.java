/*
 * Single-method callback contract extending PlayerEventListener for the ad schedule.
 */
package player.events.listeners;

import player.events.AdBreaksEvent;
import app.player.api.core.events.PlayerEventListener;

/**
 * Hears AdEventType.AD_SCHEDULE ("adSchedule") from AdEventSource.
 */
public interface AdScheduleListener extends PlayerEventListener {

    /**
     * Receives an AdBreaksEvent, not a schedule-named event class.
     */
    void onAdSchedule(AdBreaksEvent event);
}
