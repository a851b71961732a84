package com.jwplayer.b;

/**
 * Casting as the player sees it: whether a cast device is around, and whether the player casts.
 */
public final class CastHelper {
    /** The cast sessions. */
    public final CastSessionListener session;
    private final CastDeviceDiscovery discovery;

    public CastHelper(CastSessionListener session, CastDeviceDiscovery discovery) {
        this.session = session;
        this.discovery = discovery;
    }

    public boolean isAvailable() {
        return discovery.isAvailable();
    }

    /** A cast session is running. */
    public boolean isCasting() {
        return session.isActive();
    }
}
