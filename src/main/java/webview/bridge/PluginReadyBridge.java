/*
 * A JsEventBridge whose events come from a named player plugin rather than from the player itself,
 * so it builds its script differently.
 */
package webview.bridge;

import android.os.Handler;
import android.webkit.WebView;

import ad.event.factory.EventParser;
import webview.listeners.EventListener;

public final class PluginReadyBridge extends JsEventBridge {

    private final String pluginName;

    public PluginReadyBridge(Handler callbackHandler, Handler registerHandler, WebView webView, String name, Class listenedEvents, EventParser mapper, EventListener[] listeners, String plugin) {
        super(callbackHandler, registerHandler, webView, name, listenedEvents, mapper, listeners);
        pluginName = plugin;
    }

    @Override
    public final String buildScript() {
        // For plugin "related" and interface "rel", the script waits for 'relatedReady', stores
        // playerInstance.getPlugin('related') in relatedPlugin, and only if that is set adds a
        // handler per event that calls rel.onEvent with the event's index. Any other plugin name
        // waits for 'ready'.
        String pluginRef = pluginName + "Plugin";
        StringBuilder eventSetup = new StringBuilder();
        eventSetup.append("playerInstance.on(")
                .append(pluginName.equals("related") ? "'relatedReady'" : "'ready'")
                .append(", function(params) { ").append(pluginRef)
                .append(" = playerInstance.getPlugin('").append(pluginName).append("'); if(")
                .append(pluginRef).append(") { ");
        // Unlike the base script, no event is skipped here, "time" included.
        for (int i = 0; i < eventNames.length; i++) {
            eventSetup.append(pluginRef).append(".on('").append(eventNames[i])
                    .append("', function(params) { ").append(interfaceName)
                    .append(".onEvent(").append(i).append(", JSON.stringify(params)); });");
        }
        eventSetup.append("} });");
        return eventSetup.toString();
    }
}
