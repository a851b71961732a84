/*
 * Listener implementation that only holds a public picture in picture controller reference.
 */
package app.player.core.pip;

public final class PipControllerHolder implements PictureInPictureController.PictureInPictureListener {
    public PictureInPictureController controller;
}
