package app.player.bridge;

import app.player.events2.ModuleLoader;

/**
 * Picks an audio track on the page's player; the page reports the change back as an
 * audioTrackChanged event.
 */
public final class AudioTrackSelector {
    private final ModuleLoader page;

    public AudioTrackSelector(ModuleLoader page) {
        this.page = page;
    }

    public void select(Integer index) {
        page.load("playerInstance.setCurrentAudioTrack(" + index + ");", true, true);
    }
}
