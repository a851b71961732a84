package com.longtailvideo.jwplayer.player;

/**
 * The native players' ExoPlayer settings, shared by every provider of one player; none are set
 * apart from ExoPlayer's defaults yet.
 */
public final class ExoPlayerSettingImpl {
}
