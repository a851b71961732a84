/*
 * Registers itself on a WebView as a JavaScript interface and builds the script that forwards
 * player events to it. Event types come from an enum class whose constants must implement
 * NamedEvent. Each is given by its ordinal, and the script passes that ordinal back to onEvent
 * with the JSON parameters. onEvent posts to the callback handler, which parses the JSON into a
 * PlayerEvent through the mapper and gives it to each listener in array order. Subclasses change
 * behavior by overriding dispatch or buildScript.
 */
package webview.bridge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import ad.event.factory.EventParser;
import player.AdsManager2;
import player.events.PlayerEvent;
import webview.events.NamedEvent;
import webview.listeners.EventListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsEventBridge implements ScriptSource, AdsManager2.AdsListener {

    private static final List quietEvents = new ArrayList() {{ add("time"); add("adTime"); }};
    protected final String[] eventNames;
    protected final String interfaceName;
    private final Enum[] eventTypes;
    private final EventListener[] listeners;
    private final EventParser eventMapper;
    private Handler callbackHandler;

    @SuppressLint("AddJavascriptInterface")
    public JsEventBridge(Handler callbackHandler,
                         Handler registerHandler,
                         WebView webView,
                         String name,
                         Class listenedEvents,
                         EventParser mapper,
                         EventListener[] listeners) {
        this.callbackHandler = callbackHandler;
        interfaceName = name;
        // getEnumConstants returns the constants in ordinal order, so eventTypes[i] has ordinal i
        // and the same index works for both arrays.
        eventTypes = (Enum[]) listenedEvents.getEnumConstants();
        String[] arr = new String[eventTypes.length];
        for (Enum evt: eventTypes) {
            // Throws ClassCastException if the enum does not implement NamedEvent.
            arr[evt.ordinal()] = ((NamedEvent) evt).eventName();
        }
        eventNames = arr;
        eventMapper = mapper;
        this.listeners = listeners;
        // register the JS interface through the given handler
        registerHandler.post(new JsInterfaceRegistrar(this, webView));
    }

    @Override
    public String buildScript() {
        StringBuilder script = new StringBuilder();
        for (int i = 0; i < eventNames.length; i++) {
            String name = eventNames[i];
            // The index i is kept for every other event, so skipping "time" does not shift the
            // numbers that onEvent looks up.
            if (name.equals("time")) {
                continue; // time events are not forwarded
            }
            // For events "play" and "time" with the interface name "bridge", this yields only:
            // playerInstance.on('play', function(params) { bridge.onEvent(0,
            // JSON.stringify(params)); });
            script.append("playerInstance.on('").append(name).append("', function(params) { ")
                    .append(interfaceName).append(".onEvent(").append(i)
                    .append(", JSON.stringify(params)); });");
        }
        return script.toString();
    }

    @Override
    public void setPlayer(AdsManager2 adsManager) {
        eventMapper.setPlayer(adsManager);
    }

    protected void dispatch(Enum type, PlayerEvent event) {
        for (EventListener l: listeners) {
            l.onEvent(type, event);
        }
    }

    @JavascriptInterface
    public void onEvent(int index, final String json) {
        // The JS thread only posts; the lookup, parsing and listener calls run on the callback
        // handler's thread.
        callbackHandler.post(() -> {
            final Enum type = eventTypes[index];
            final String name = eventNames[index];
            if (!quietEvents.contains(name)) {
                // the message is built but not used
                new StringBuilder("on('").append(name).append("'), json: ").append(json);
            }
            try {
                JSONObject params = new JSONObject(json);
                // JSON that does not parse has its trace printed and reaches no listener.
                dispatch(type, eventMapper.parse(type, params));
            } catch (JSONException jse) {
                jse.printStackTrace();
            }
        });
    }
}
