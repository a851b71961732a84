package com.longtailvideo.jwplayer.player;

/** The native player behind a media provider. */
public interface n {
}
