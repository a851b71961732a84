/*
 * Forwards ad notifications to script. Each method builds the statement
 * playerInstance.trigger('eventName', payload); and passes it to the module loader with both flags
 * true. The payload is inserted verbatim, so it must already be a script expression; a null
 * payload becomes the text null. For example, notifyAdPlay("{}") loads
 * playerInstance.trigger('adPlay', {});.
 */
package ads.bridge.script;

import app.player.events2.ModuleLoader;

public final class AdEventScripts {

    /**
     * The only state: every method sends its statement through this loader.
     */
    private final ModuleLoader moduleLoader;

    public AdEventScripts(ModuleLoader moduleLoader) {
        this.moduleLoader = moduleLoader;
    }

    /**
     * The inner format builds the trigger call and the outer one prefixes playerInstance.
     */
    public final void notifyAdBreakEnd(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adBreakEnd'", payload)), true, true);
    }

    public final void notifyAdBreakStart(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adBreakStart'", payload)), true, true);
    }

    public final void notifyAdClick(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adClick'", payload)), true, true);
    }

    /**
     * Same pattern, with the event name adComplete.
     */
    public final void notifyAdComplete(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adComplete'", payload)), true, true);
    }

    public final void notifyAdError(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adError'", payload)), true, true);
    }

    public final void notifyAdImpression(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adImpression'", payload)), true, true);
    }

    public final void notifyAdPause(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adPause'", payload)), true, true);
    }

    /**
     * Same pattern, with the event name adPlay.
     */
    public final void notifyAdPlay(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adPlay'", payload)), true, true);
    }

    public final void notifyAdRequest(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adRequest'", payload)), true, true);
    }

    public final void notifyAdSkipped(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adSkipped'", payload)), true, true);
    }

    /**
     * Same pattern, with the event name adTime, sent once per call with no throttling here.
     */
    public final void notifyAdTime(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adTime'", payload)), true, true);
    }

    /**
     * Same pattern, with the event name adViewableImpression.
     */
    public final void notifyAdViewableImpression(String payload) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adViewableImpression'", payload)), true, true);
    }
}
