/*
 * Declares no methods, so any class can implement it without adding code.
 */
package app.player.events2;

public interface Observer {

}
