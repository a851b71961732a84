package ad.event.factory;

import java.util.ArrayList;
import java.util.List;

import webview.bridge.ErrorEventBridge;
import webview.bridge.JsEventBridge;
import webview.bridge.MetaEventBridge;
import webview.bridge.ScriptSource;
import webview.bridge.TrackEventBridge;

/**
 * Groups the bridges for one player and exposes those that also provide scripts.
 */
public final class PlayerStateGroup {

    public final ErrorEventBridge errorBridge;
    public final MetaEventBridge metaBridge;
    public final TrackEventBridge trackBridge;

    public final List<ScriptSource> scriptSources;
    private List<JsEventBridge> entries = new ArrayList<>();

    /**
     * allBridges belongs to the caller and is appended to, never cleared; every bridge is added in
     * argument order, duplicates included.
     */
    public PlayerStateGroup(JsEventBridge jsEventBridge, JsEventBridge jsEventBridge2, ErrorEventBridge errorEventBridge, JsEventBridge jsEventBridge3, JsEventBridge jsEventBridge4, JsEventBridge jsEventBridge5, JsEventBridge jsEventBridge6, MetaEventBridge metaEventBridge, TrackEventBridge trackEventBridge, JsEventBridge jsEventBridge7, JsEventBridge jsEventBridge8, JsEventBridge jsEventBridge9, JsEventBridge jsEventBridge10, JsEventBridge jsEventBridge11, JsEventBridge jsEventBridge12, JsEventBridge jsEventBridge13, JsEventBridge jsEventBridge14, JsEventBridge jsEventBridge15, List allBridges) {
        this.errorBridge = errorEventBridge;
        this.metaBridge = metaEventBridge;
        this.trackBridge = trackEventBridge;
        ArrayList<ScriptSource> source = new ArrayList<ScriptSource>();
        // The order of entries fixes the order of both allBridges and scriptSources.
        entries.add(jsEventBridge);
        entries.add(jsEventBridge2);
        entries.add(errorEventBridge);
        entries.add(jsEventBridge3);
        entries.add(jsEventBridge4);
        entries.add(jsEventBridge5);
        entries.add(jsEventBridge6);
        entries.add(metaEventBridge);
        entries.add(trackEventBridge);
        entries.add(jsEventBridge7);
        entries.add(jsEventBridge8);
        entries.add(jsEventBridge9);
        entries.add(jsEventBridge10);
        entries.add(jsEventBridge11);
        entries.add(jsEventBridge12);
        entries.add(jsEventBridge13);
        entries.add(jsEventBridge14);
        entries.add(jsEventBridge15);

        for (JsEventBridge bridge : entries) {
            allBridges.add(bridge);
            // A null bridge still goes into allBridges, but instanceof is false for null, so it
            // never reaches scriptSources.
            if (bridge instanceof ScriptSource) {
                source.add((ScriptSource) bridge);
            }
        }
        this.scriptSources = source;
    }
}
