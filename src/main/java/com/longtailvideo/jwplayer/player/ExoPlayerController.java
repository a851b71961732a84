package com.longtailvideo.jwplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.longtailvideo.jwplayer.player.surface.PlaceholderVideoSurface;

import app.player.events3.ReadyListener;
import json.mapping.MediaTrackJsonParser;
import player.track.model.MediaTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Prepares media on a new ExoPlayer, one at a time, and hands out its core. The player runs on
 * the handler's thread, where its listeners are called. Its video goes to the surface: each new
 * core is handed to it and tells it of video sizes.
 */
public final class ExoPlayerController implements JwPlayer {
    private final Context context;
    private final Handler handler;
    private final PlaceholderVideoSurface surface;
    private final Set<ReadyListener> listeners = new CopyOnWriteArraySet<>();
    private ReadyListener listener;
    private PlayerCore core;
    private String url;

    public ExoPlayerController(Context context, Handler handler, PlaceholderVideoSurface surface) {
        this.context = context;
        this.handler = handler;
        this.surface = surface;
    }

    /**
     * Each caption track (MediaTracks with a file) is sideloaded as a text track whose format id is
     * "SIDELOADED" followed by the track's JSON. hideUntilVisible keeps a newly built video view
     * hidden until playback begins.
     */
    @Override
    public PlayerHost prepare(String url, boolean play, long startPositionMs, boolean hideUntilVisible, int type,
                       Object item, float playbackRate, List captions, boolean preload) {
        releaseCore();
        surface.prepareSurface(hideUntilVisible);
        ExoPlayer exoPlayer = new ExoPlayer.Builder(context)
                .setTrackSelector(new DefaultTrackSelector(context))
                .setLooper(handler.getLooper())
                .build();
        this.core = new PlayerCore(exoPlayer);
        this.url = url;
        core.getEvents().setViewListener(surface);
        surface.setPlayer(core);
        surface.allowSurfaceAttach();
        surface.attachSurface();
        if (listener != null) {
            listener.onReady(core);
        }
        for (ReadyListener readyListener : listeners) {
            readyListener.onReady(core);
        }
        exoPlayer.setMediaSource(mediaSource(url, type, captions), startPositionMs < 0 ? C.TIME_UNSET : startPositionMs);
        exoPlayer.setPlaybackParameters(new PlaybackParameters(playbackRate));
        exoPlayer.setPlayWhenReady(play);
        exoPlayer.prepare();
        return core;
    }

    /** Releases the current core, and the video view too when releaseSurface is set. */
    @Override
    public void clearState(boolean releaseSurface) {
        releaseCore();
        surface.maybeReleaseSurface(releaseSurface);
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
    public PlayerHost getCore() {
        return core;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /** Playback begins: the video view shows, even one prepared to stay hidden. */
    public void beginPlayback() {
        surface.forceVisible();
    }

    /** Back to showing the video in the view after another player had the screen. */
    public void restoreSurface() {
        surface.restoreSurface();
    }

    /**
     * Another player has taken the screen: this one keeps playing on a placeholder surface and
     * gives up its view.
     */
    public void usePlaceholderSurface() {
        surface.usePlaceholderSurface();
    }

    private void releaseCore() {
        if (core != null) {
            surface.setPlayer(null);
            core.release();
            core = null;
            url = null;
        }
    }

    private MediaSource mediaSource(String url, int type, List captions) {
        DataSource.Factory dataSource = new DefaultDataSource.Factory(context);
        MediaItem mediaItem = MediaItem.fromUri(url);
        MediaSource media;
        switch (type < 0 ? Util.inferContentType(Uri.parse(url)) : type) {
            case C.CONTENT_TYPE_DASH:
                media = new DashMediaSource.Factory(dataSource).createMediaSource(mediaItem);
                break;
            case C.CONTENT_TYPE_HLS:
                media = new HlsMediaSource.Factory(dataSource).createMediaSource(mediaItem);
                break;
            default:
                media = new ProgressiveMediaSource.Factory(dataSource).createMediaSource(mediaItem);
                break;
        }
        if (captions == null || captions.isEmpty()) {
            return media;
        }
        List<MediaSource> sources = new ArrayList<>();
        sources.add(media);
        MediaTrackJsonParser trackJson = new MediaTrackJsonParser();
        for (Object caption : captions) {
            MediaTrack track = (MediaTrack) caption;
            MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(track.getUrl()))
                    .setId("SIDELOADED" + trackJson.toJson(track))
                    .setMimeType(subtitleMimeType(track.getUrl()))
                    .setLabel(track.getLabel())
                    .build();
            sources.add(new SingleSampleMediaSource.Factory(dataSource).createMediaSource(subtitle, C.TIME_UNSET));
        }
        return new MergingMediaSource(sources.toArray(new MediaSource[0]));
    }

    /** By the file's extension: SubRip, TTML, else WebVTT. */
    private static String subtitleMimeType(String url) {
        String path = Uri.parse(url).getPath();
        String name = path == null ? "" : path.toLowerCase(Locale.US);
        if (name.endsWith(".srt")) {
            return MimeTypes.APPLICATION_SUBRIP;
        }
        if (name.endsWith(".ttml") || name.endsWith(".dfxp") || name.endsWith(".xml")) {
            return MimeTypes.APPLICATION_TTML;
        }
        return MimeTypes.TEXT_VTT;
    }
}
