/*
 * An empty final class with no fields or methods, passed to FullscreenDelegateFactory's
 * constructor.
 */
package app.player.fullscreen;

public final class FullscreenViewSupport {}
