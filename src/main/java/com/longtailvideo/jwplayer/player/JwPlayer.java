package com.longtailvideo.jwplayer.player;

import app.player.events3.ReadyListener;

import java.util.List;

/** The native player behind a media provider: prepares media and hands out its core. */
public interface JwPlayer {

    /**
     * Prepares the media at url and returns its new core, after telling the ready listeners. type
     * is ExoPlayer's content type (C.CONTENT_TYPE_*); a negative type is inferred from the URL. A
     * negative start position starts at the default position.
     */
    PlayerHost prepare(String url, boolean play, long startPositionMs, boolean hideUntilVisible, int type,
                Object item, float playbackRate, List captions, boolean preload);

    /** Releases the current core, if any. */
    void clearState(boolean releaseSurface);

    /** The listener told of each new core; null for none. */
    void setListener(ReadyListener listener);

    /** One more listener told of each new core. */
    void addListener(ReadyListener listener);

    /** The current core, or null. */
    PlayerHost getCore();

    /** The URL of the current core, or null. */
    String getUrl();
}
