package app.player.fullscreen.core;

/** What the player asks to go into and out of fullscreen. */
public interface FullscreenDelegate {
    void enterFullscreen();

    void exitFullscreen();
}
