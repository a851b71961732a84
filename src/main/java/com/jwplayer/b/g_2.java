package com.jwplayer.b;

/**
 * Casting as the player sees it: whether a cast device is around, and whether the player casts.
 */
public final class g_2 {
    /** The cast sessions. */
    public final i_2 session;
    private final h_2 discovery;

    public g_2(i_2 session, h_2 discovery) {
        this.session = session;
        this.discovery = discovery;
    }

    public boolean isAvailable() {
        return discovery.isAvailable();
    }

    /** A cast session is running. */
    public boolean a() {
        return session.isActive();
    }
}
