package com.longtailvideo.jwplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;

import app.player.events3.ReadyListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Prepares media on a new ExoPlayer, one at a time, and hands out its core. The player runs on
 * the handler's thread, where its listeners are called.
 */
public final class h_2 implements n {
    private final Context context;
    private final Handler handler;
    private final Set<ReadyListener> listeners = new CopyOnWriteArraySet<>();
    private ReadyListener listener;
    private g_2 core;
    private String url;

    public h_2(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public m_2 prepare(String url, boolean play, long startPositionMs, boolean hideUntilVisible, int type,
                       Object item, float playbackRate, List captions, boolean preload) {
        releaseCore();
        ExoPlayer exoPlayer = new ExoPlayer.Builder(context)
                .setTrackSelector(new DefaultTrackSelector(context))
                .setLooper(handler.getLooper())
                .build();
        this.core = new g_2(exoPlayer);
        this.url = url;
        if (listener != null) {
            listener.onReady(core);
        }
        for (ReadyListener readyListener : listeners) {
            readyListener.onReady(core);
        }
        exoPlayer.setMediaSource(mediaSource(url, type), startPositionMs < 0 ? C.TIME_UNSET : startPositionMs);
        exoPlayer.setPlaybackParameters(new PlaybackParameters(playbackRate));
        exoPlayer.setPlayWhenReady(play);
        exoPlayer.prepare();
        return core;
    }

    @Override
    public void clearState(boolean releaseSurface) {
        releaseCore();
    }

    @Override
    public void setListener(ReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void addListener(ReadyListener listener) {
        listeners.add(listener);
    }

    @Override
    public m_2 D0() {
        return core;
    }

    @Override
    public String C0() {
        return url;
    }

    private void releaseCore() {
        if (core != null) {
            core.release();
            core = null;
            url = null;
        }
    }

    private MediaSource mediaSource(String url, int type) {
        DataSource.Factory dataSource = new DefaultDataSource.Factory(context);
        MediaItem mediaItem = MediaItem.fromUri(url);
        switch (type < 0 ? Util.inferContentType(Uri.parse(url)) : type) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(dataSource).createMediaSource(mediaItem);
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(dataSource).createMediaSource(mediaItem);
            default:
                return new ProgressiveMediaSource.Factory(dataSource).createMediaSource(mediaItem);
        }
    }
}
