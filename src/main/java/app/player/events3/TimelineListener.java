/*
 * Callback interface that receives an ExoPlayer Timeline along with its manifest object.
 */
package app.player.events3;

import com.google.android.exoplayer2.Timeline;

public interface TimelineListener {

    void onTimelineChanged(Timeline timeline, Object manifest);
}
