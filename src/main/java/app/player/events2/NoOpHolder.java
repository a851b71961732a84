/*
 * Empty final class; instances carry no fields or behavior.
 */
package app.player.events2;

public final class NoOpHolder {
}
