/*
 * Collects the eighteen event bridges in a fixed order, from ad through cast. Each one is appended
 * to the caller's allBridges list, and those that are also script sources are picked out. The
 * playback, metadata and quality bridges are also kept under their narrower error, meta and track
 * types.
 */
package ad.event.factory;

import java.util.ArrayList;
import java.util.List;

import webview.bridge.ErrorEventBridge;
import webview.bridge.JsEventBridge;
import webview.bridge.MetaEventBridge;
import webview.bridge.ScriptSource;
import webview.bridge.TrackEventBridge;

public final class PlayerStateGroup {

    public final ErrorEventBridge errorBridge;
    public final MetaEventBridge metaBridge;
    public final TrackEventBridge trackBridge;

    public final List<ScriptSource> scriptSources;
    /**
     * Holds the bridges in constructor order; only the constructor reads it.
     */
    private List<JsEventBridge> entries = new ArrayList<>();

    public PlayerStateGroup(JsEventBridge adBridge, JsEventBridge playlistBridge, ErrorEventBridge playbackBridge, JsEventBridge audioBridge, JsEventBridge bufferBridge, JsEventBridge captionsBridge, JsEventBridge controlsBridge, MetaEventBridge metadataBridge, TrackEventBridge qualityBridge, JsEventBridge relatedBridge, JsEventBridge sharingBridge, JsEventBridge pipBridge, JsEventBridge seekBridge, JsEventBridge viewabilityBridge, JsEventBridge volumeBridge, JsEventBridge setupBridge, JsEventBridge fullscreenBridge, JsEventBridge castBridge, List allBridges) {
        this.errorBridge = playbackBridge;
        this.metaBridge = metadataBridge;
        this.trackBridge = qualityBridge;
        ArrayList<ScriptSource> source = new ArrayList<ScriptSource>();
        entries.add(adBridge);
        entries.add(playlistBridge);
        entries.add(playbackBridge);
        entries.add(audioBridge);
        entries.add(bufferBridge);
        entries.add(captionsBridge);
        entries.add(controlsBridge);
        entries.add(metadataBridge);
        entries.add(qualityBridge);
        entries.add(relatedBridge);
        entries.add(sharingBridge);
        entries.add(pipBridge);
        entries.add(seekBridge);
        entries.add(viewabilityBridge);
        entries.add(volumeBridge);
        entries.add(setupBridge);
        entries.add(fullscreenBridge);
        entries.add(castBridge);

        // allBridges is changed as a side effect, so passing the same list to several groups
        // accumulates every group's bridges, duplicates included.
        for (JsEventBridge bridge : entries) {
            allBridges.add(bridge);
            // A null bridge is still appended to allBridges, but instanceof is false for null, so
            // it never enters scriptSources.
            if (bridge instanceof ScriptSource) {
                source.add((ScriptSource) bridge);
            }
        }
        this.scriptSources = source;
    }
}
