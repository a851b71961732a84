package app.player.events2;

/**
 * Declares no methods; JsEventSender casts it to WebPlayerEvents before each call.
 */
public interface ScriptHost {
}
