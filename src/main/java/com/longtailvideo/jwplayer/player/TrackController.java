package com.longtailvideo.jwplayer.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Selects the tracks of one player's core for the page: quality levels are its video tracks and
 * audio tracks its audio tracks, indexed as the core lists them. qualitySources holds, for each
 * quality level in order, the index of its source track, as the levels were last loaded.
 */
public class TrackController {
    public m_2 host;
    public final String playerId;
    /** Set once the track lists have been loaded for the current core. */
    public boolean initialized;
    public int audioIndex;

    public final List<Integer> qualitySources = new ArrayList<>();

    public TrackController(m_2 host, String playerId) {
        this.host = host;
        this.playerId = playerId;
    }

    /** type 0 selects a quality level, 1 an audio track. */
    public void select(int type, int index) {
        ((g_2) host).selectTrack(type, index);
        if (type == 1) {
            audioIndex = index;
        }
    }

    /**
     * The quality level made from the given source track, -1 when there is none.
     */
    public int qualityIndex(int sourceIndex) {
        return qualitySources.indexOf(sourceIndex);
    }
}
