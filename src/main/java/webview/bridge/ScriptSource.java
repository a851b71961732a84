package webview.bridge;

/**
 * Produces JavaScript text. In this package it holds the player event subscriptions that call back
 * into a bridge.
 */
public interface ScriptSource {

    /**
     * Gets the JavaScript script as a simple string.
     * @return the script
     */
    String buildScript();
}
