package app.player.events3;

/**
 * Marker interface with no methods, so implementing it adds no required behaviour.
 */
public interface PlayerCallback {
}
