package app.player.events2;

/**
 * Every call passes true as the display flag, so the evaluator holds these scripts until the
 * player reports ready.
 */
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
    // Arguments are inserted verbatim, so callers must pass ready-made script literals, e.g. a
    // quoted event name and a JSON string.
    String script = String.format("jwplayer.mobileSdk.trigger(%s, %s);", event, data);
    evaluator.load(script, true, true);
  }

  public final void triggerEventWithArg(String event, String p1, String p2) {
    String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s);", event, p1, p2);
    evaluator.load(script, true, true);
  }

  public final void triggerEventWithArgs2(String event, String p1, String p2, String p3) {
    String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s);", event, p1, p2, p3);
    evaluator.load(script, true, true);
  }

  public final void triggerEventWithArgs3(String event, String p1, String p2, String p3, String p4) {
    String script = String.format("jwplayer.mobileSdk.trigger(%s, %s, %s, %s, %s);", event, p1, p2, p3, p4);
    evaluator.load(script, true, true);
  }
}
