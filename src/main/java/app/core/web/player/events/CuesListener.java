package app.core.web.player.events;

import java.util.List;

/**
 * Hears the cues (TimelineMarkers) of the current item once the page has sent them.
 */
public interface CuesListener {
    void onCues(List cues);
}
