/*
 * Empty final class without fields or methods.
 */
package app.player.events2;

public final class ReservedMarker {
}
