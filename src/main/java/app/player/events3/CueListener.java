/*
 * Callback interface whose single method receives the changed list of cues.
 */
package app.player.events3;

import java.util.List;

public interface CueListener {

    void onCuesChanged(List cues);
}
