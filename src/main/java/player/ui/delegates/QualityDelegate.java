package player.ui.delegates;

import app.player.events2.ModuleLoader;

/**
 * Picks a quality level on the page's player (by its index in the levels list); the page reports
 * the change back as a levelsChanged event.
 */
public final class QualityDelegate {
    private final ModuleLoader page;

    public QualityDelegate(ModuleLoader page) {
        this.page = page;
    }

    public void select(int index) {
        page.load("playerInstance.setCurrentQuality(" + index + ");", true, true);
    }
}
