package com.longtailvideo.jwplayer.player;

/**
 * A prepared player as its controller hands it out to ready listeners; the core, PlayerCore, is the
 * one kind there is.
 */
public interface PlayerHost {
}
