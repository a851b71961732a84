package com.jwplayer.b;

import android.os.Handler;

import org.json.JSONObject;
import android.webkit.WebView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import app.core.sdk.media.tracks.TrackSelectionListener;
import app.player.events2.ReservedMarker;
import player.AdsManager2;
import player.parser.json.PlaylistItemParser;
import sdk.core.base.web.events.source.SeekEventSource;

/**
 * Follows the cast sessions of the Cast framework and keeps the cast state's session part: active
 * from the start of a session to its end (or a failed start). Told its player once it is built.
 */
public final class CastSessionListener implements SessionManagerListener<CastSession>, AdsManager2.AdsListener {
    private final PageCastState state;
    private AdsManager2 player;

    public CastSessionListener(CastContext castContext, PageCastState state, Handler handler, PlaylistItemParser itemParser, CastCallbacks callbacks,
               SeekEventSource seekEvents, SeekEventSource secondarySeekEvents, TrackSelectionListener trackSelectionListener,
               WebView webView, ReservedMarker marker) {
        this.state = state;
        castContext.getSessionManager().addSessionManagerListener(this, CastSession.class);
    }

    @Override
    public void setPlayer(AdsManager2 player) {
        this.player = player;
    }

    /**
     * The cast block of the page's setup while casting can be used: an empty block turns the
     * page's casting on, to the receiver the app's cast framework is set up with.
     */
    public JSONObject getConfig() {
        return new JSONObject();
    }

    public boolean isActive() {
        return state.isActive();
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        state.setActive(true);
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        ended();
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        ended();
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        state.setActive(true);
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
        ended();
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }

    private void ended() {
        state.setActive(false);
    }
}
