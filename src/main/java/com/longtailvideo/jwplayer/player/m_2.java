package com.longtailvideo.jwplayer.player;

/**
 * A prepared player as its controller hands it out to ready listeners; the core, g_2, is the one
 * kind there is.
 */
public interface m_2 {
}
