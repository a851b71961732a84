package app.player.control;

import app.player.events2.ModuleLoader;
import java.util.Collections;

import player.parser.ParserProvider;
import player.playlist.model.PlaylistItem;

/**
 * The controls' commands to the page's player, each sent as a script. Times are in seconds but
 * for seekTo, which takes milliseconds.
 */
public final class PlayerControls implements ControllablePlayer {
    private final ModuleLoader page;

    public PlayerControls(ModuleLoader page) {
        this.page = page;
    }

    private void call(String command) {
        page.load("playerInstance." + command + ";", true, true);
    }

    public void play() {
        call("play()");
    }

    public void resume() {
        play();
    }

    public void pause() {
        call("pause()");
    }

    public void next() {
        call("next()");
    }

    public void stop() {
        call("stop()");
    }

    /** Plays the current item again from its start. */
    public void restart() {
        seek(0);
        play();
    }

    /** Plays or pauses, whichever the page's player is not doing. */
    public void togglePlayback() {
        call("getState() === 'playing' ? playerInstance.pause() : playerInstance.play()");
    }

    /**
     * Plays an item of the related feed at once, in place of the playlist. index is its place in
     * the feed and autoplayTimer the countdown the next-up card showed, in seconds.
     */
    public void playAt(PlaylistItem item, int index, int autoplayTimer) {
        call("load(" + ParserProvider.playlistItemParser().serializeList(Collections.singletonList(item)) + ")");
        play();
    }

    public void seek(double seconds) {
        call("seek(" + seconds + ")");
    }

    /** Seeks from the current position, back for a negative offset. */
    public void seekBy(double seconds) {
        call("seek(playerInstance.getPosition() + " + seconds + ")");
    }

    public void seekTo(long milliseconds) {
        seek(milliseconds / 1000.0);
    }

    public void setRate(float rate) {
        call("setPlaybackRate(" + rate + ")");
    }

    public void enterFullscreen() {
        call("setFullscreen(true)");
    }

    public void exitFullscreen() {
        call("setFullscreen(false)");
    }
}
