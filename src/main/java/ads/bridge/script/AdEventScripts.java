package ads.bridge.script;

import app.player.events2.ModuleLoader;

/**
 * Each method runs "playerInstance.trigger('<name>', <payload>);" through the module loader. The
 * payload is inserted verbatim, so it must already be valid script text: notifyAdPlay("{\"a\":1}")
 * runs playerInstance.trigger('adPlay', {"a":1});. A null payload becomes the literal null through
 * String.format.
 */
public final class AdEventScripts {

    private final ModuleLoader moduleLoader;

    public AdEventScripts(ModuleLoader jsBridge) {
        this.moduleLoader = jsBridge;
    }

    public final void notifyAdBreakEnd(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adBreakEnd'", str)), true, true);
    }

    public final void notifyAdBreakStart(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adBreakStart'", str)), true, true);
    }

    public final void notifyAdClick(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adClick'", str)), true, true);
    }

    public final void notifyAdComplete(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adComplete'", str)), true, true);
    }

    public final void notifyAdError(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adError'", str)), true, true);
    }

    public final void notifyAdImpression(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adImpression'", str)), true, true);
    }

    public final void notifyAdPause(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adPause'", str)), true, true);
    }

    public final void notifyAdPlay(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adPlay'", str)), true, true);
    }

    public final void notifyAdRequest(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adRequest'", str)), true, true);
    }

    public final void notifyAdSkipped(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adSkipped'", str)), true, true);
    }

    public final void notifyAdTime(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adTime'", str)), true, true);
    }

    public final void notifyAdViewableImpression(String str) {
        this.moduleLoader.load(String.format("playerInstance.%s", String.format("trigger(%s, %s);", "'adViewableImpression'", str)), true, true);
    }
}
