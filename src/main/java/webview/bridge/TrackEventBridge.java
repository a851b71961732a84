package webview.bridge;

import android.os.Handler;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.player.p;
import com.longtailvideo.jwplayer.player.q;

import ad.event.factory.EventParser;
import player.api.events.PlayerEvent;
import player.api.events.TracksEvent;
import player.api.media.tracks.TrackItem;
import webview.events.QualityAction;
import webview.listeners.EventListener;

public final class TrackEventBridge extends JsEventBridge {

    /**
     * While this is null, track lists pass through unchanged.
     */
    public p player;

    public TrackEventBridge(Handler callbackHandler, Handler registerHandler, WebView webView, String name, EventParser mapper, EventListener[] listeners) {
        super(callbackHandler, registerHandler, webView, name, QualityAction.class, mapper, listeners);
    }

    @Override
    protected final void dispatch(Enum type, PlayerEvent evt) {
        QualityAction eventType = (QualityAction)type;
        if (evt instanceof TracksEvent && player != null) {
            TracksEvent tr = (TracksEvent)evt;
            // fill in the quality index of tracks that have none
            for (int i = 0; i < tr.tracks().size(); i++) {
                TrackItem track = (TrackItem) tr.tracks().get(i);
                // A track whose selectedIndex is -1 is replaced by a copy that takes the value
                // from the player's a() for its source index. The list is changed in place, so
                // listeners see the updated tracks.
                if (track.selectedIndex() == -1) {
                    int index = ((q) player).a(track.sourceIndex());
                    TrackItem.Builder builder = new TrackItem.Builder(track);
                    builder.setQualityIndex(index);
                    tr.tracks().set(i, builder.build());
                }
            }
        }
        super.dispatch(eventType, evt);
    }
}
