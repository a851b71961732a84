package com.longtailvideo.jwplayer.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the tracks of the native player. qualitySources holds, for each quality level in order,
 * the index of its source track, as the levels were last loaded.
 */
public class TrackController {

    public final List<Integer> qualitySources = new ArrayList<>();

    /**
     * The quality level made from the given source track, -1 when there is none.
     */
    public int qualityIndex(int sourceIndex) {
        return qualitySources.indexOf(sourceIndex);
    }
}
