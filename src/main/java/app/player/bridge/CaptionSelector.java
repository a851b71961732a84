package app.player.bridge;

import app.player.events2.ModuleLoader;

/**
 * Picks a captions track on the page's player (0 = off); the page reports the change back as a
 * captionsChanged event.
 */
public final class CaptionSelector {
    private final ModuleLoader page;

    public CaptionSelector(ModuleLoader page) {
        this.page = page;
    }

    public void select(int index) {
        page.load("playerInstance.setCurrentCaptions(" + index + ");", true, true);
    }
}
