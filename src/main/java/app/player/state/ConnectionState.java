/*
 * Connection phases, from connecting through connected to error or disconnected.
 */
package app.player.state;

public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    ERROR,
    DISCONNECTED
}
