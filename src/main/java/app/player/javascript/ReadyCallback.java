/*
 * Single-method callback, onReplaced, taking no arguments and returning nothing.
 */
package app.player.javascript;

public interface ReadyCallback {
  void onReplaced();
}
