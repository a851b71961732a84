/*
 * Formats calls to the page's jwplayer.mobileSdk.trigger with two to five arguments and passes
 * each script to the ModuleLoader with both flags set to true. It also returns the
 * PlaybackCallback it was built with.
 */
package app.player.events2;

public final class WebPlayerEvents implements ScriptHost {

  private final ModuleLoader evaluator;
  private final PlaybackCallback playerApi;

  public WebPlayerEvents(ModuleLoader evaluator, PlaybackCallback playerApi) {
    this.evaluator = evaluator;
    this.playerApi = playerApi;
  }

  public final PlaybackCallback getPlayerApi() {
    return this.playerApi;
  }

  public final void triggerEvent(String event, String data) {
    // Arguments are inserted as they are, without quoting, so callers must pass JavaScript
    // literals. For example, event "'ready'" with data "{}" gives
    // jwplayer.mobileSdk.trigger('ready', {});.
    String script = String.format("jwplayer.mobileSdk.trigger(%s, %s);", event, data);
    evaluator.load(script, true, true);
  }

  public final void triggerEventWithArg(String event, String trackingId, String arg) {
    String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);", event, trackingId, arg);
    evaluator.load(script, true, true);
  }

  public final void triggerEventWithTwoArgs(String event, String trackingId, String arg1, String arg2) {
    String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);", event, trackingId, arg1, arg2);
    evaluator.load(script, true, true);
  }

  public final void triggerEventWithThreeArgs(String event, String trackingId, String arg1, String arg2, String arg3) {
    String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", event, trackingId, arg1, arg2, arg3);
    evaluator.load(script, true, true);
  }
}
