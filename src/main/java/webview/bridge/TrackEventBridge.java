package webview.bridge;

import android.os.Handler;
import android.webkit.WebView;

import com.longtailvideo.jwplayer.player.TrackController;

import ad.event.factory.EventParser;
import player.events.PlayerEvent;
import player.events.QualityLevelsEvent;
import app.sdk.media.api.model.quality.QualityLevel;
import webview.events.QualityEventType;
import webview.listeners.EventListener;

public final class TrackEventBridge extends JsEventBridge {

    /**
     * While this is null, track lists pass through unchanged.
     */
    public TrackController trackController;

    public TrackEventBridge(Handler callbackHandler, Handler registerHandler, WebView webView, String name, EventParser mapper, EventListener[] listeners) {
        super(callbackHandler, registerHandler, webView, name, QualityEventType.class, mapper, listeners);
    }

    @Override
    protected final void dispatch(Enum type, PlayerEvent evt) {
        QualityEventType eventType = (QualityEventType)type;
        if (evt instanceof QualityLevelsEvent && trackController != null) {
            QualityLevelsEvent tr = (QualityLevelsEvent)evt;
            // fill in the quality index of tracks that have none
            for (int i = 0; i < tr.tracks().size(); i++) {
                QualityLevel track = (QualityLevel) tr.tracks().get(i);
                // A track whose selectedIndex is -1 is replaced by a copy that takes the value
                // from the track controller for its source index. The list is changed in place, so
                // listeners see the updated tracks.
                if (track.selectedIndex() == -1) {
                    int index = trackController.qualityIndex(track.sourceIndex());
                    QualityLevel.Builder builder = new QualityLevel.Builder(track);
                    builder.setQualityIndex(index);
                    tr.tracks().set(i, builder.build());
                }
            }
        }
        super.dispatch(eventType, evt);
    }
}
