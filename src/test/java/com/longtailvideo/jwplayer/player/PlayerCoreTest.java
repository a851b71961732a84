/*
 * Exercises the ExoPlayer-backed controller and its core with real media: a generated WAV file, a
 * local HTTP server that answers 404, and player exceptions built by hand. The controller gets a
 * placeholder surface and a state tracker whose event sources all post to one main-looper handler.
 * Provider plays the part of a media provider: it attaches its listeners when the core is ready
 * and records the playback states, the last error and the last timeline. The players' threads run
 * for real, so tests wait with idleUntil, and tearDown clears the controller and stops a server if
 * one was started.
 */
package com.longtailvideo.jwplayer.player;

import static com.longtailvideo.jwplayer.player.TestMedia.idleUntil;
import static com.longtailvideo.jwplayer.player.TestMedia.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.video.VideoSize;
import com.longtailvideo.jwplayer.player.surface.DeviceSurfaceView;
import com.longtailvideo.jwplayer.player.surface.PlaceholderVideoSurface;
import com.sun.net.httpserver.HttpServer;

import app.player.core.api.config.PlayerConfig;
import app.player.events2.PlaybackStateTracker;
import app.player.events3.PlaybackListener;
import app.player.events3.ReadyListener;
import app.player.events3.TimelineListener;
import core.api.player.view.PlayerContainerView;
import sdk.core.base.web.events.source.*;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurfaceView.class)
public class PlayerCoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every event source and the surface share this main-looper handler, so their callbacks arrive
     * only while the test idles the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExoPlayerController controller = new ExoPlayerController(context, handler, new PlaceholderVideoSurface(context, new Container(context), handler,
            new PlaybackStateTracker(new PlaybackEventSource(handler, null, null), new AdEventSource(handler), new AudioEventSource(handler),
                    new BufferEventSource(handler), new CaptionsEventSource(handler), new PlaylistEventSource(handler), new QualityEventSource(handler),
                    new SeekEventSource(handler, null, null), new VolumeEventSource(handler), new ControlsEventSource(handler),
                    new FullscreenEventSource(handler), new SetupEventSource(handler), new PlayerConfig.Builder().build())));
    /**
     * A new Provider for each test, as JUnit builds a new instance per test method.
     */
    private final Provider provider = new Provider();
    private HttpServer server;

    /** The player's view, where the video layout goes. */
    static final class Container extends FrameLayout implements PlayerContainerView {
        Container(Context context) {
            super(context);
        }
    }

    /** Registers for the core's events as a media provider does when the core is ready. */
    static final class Provider implements ReadyListener, PlaybackListener, TimelineListener {
        /**
         * Written by the callbacks below; states keeps every playbackState reported, in order,
         * including repeats.
         */
        PlayerCore core;
        final List<Integer> states = new ArrayList<>();
        Exception error;
        Timeline timeline;

        @Override
        public void onReady(PlayerHost host) {
            // The host handed over is the same core prepare returns, as the first test asserts.
            core = (PlayerCore) host;
            core.getEvents().addStateListener(this);
            core.getEvents().addErrorListener(this);
            core.getEvents().addTimelineListener(this);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            states.add(playbackState);
        }

        @Override
        public void onError(Exception exception) {
            error = exception;
        }

        @Override
        public void onTracksChanged() {
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            this.timeline = timeline;
        }
    }

    @After
    public void tearDown() {
        controller.clearState(true);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void preparedFileGetsReadyAtItsStartWithDurationAndTracks() throws Exception {
        // The listener is set before prepare so onReady reaches the provider.
        controller.setListener(provider);
        // 500L is the start position, as the position of 500 after READY shows.
        PlayerHost core = controller.prepare(Uri.fromFile(wav(2000)).toString(), false, 500L, true, -1, null, 1f, null, false);
        assertSame(core, provider.core);
        assertSame(core, controller.getCore());

        idleUntil(() -> provider.states.contains(Player.STATE_READY));
        assertEquals(2000L, provider.core.getDuration());
        assertEquals(500L, provider.core.getPosition());
        // The WAV has no video, so group 0 is empty and group 1 holds one raw-audio track,
        // selected at index 0.
        assertEquals(2000L, provider.timeline.getWindow(0, new Timeline.Window()).getDurationMs());
        assertTrue(provider.core.getTracks(0).isEmpty());
        assertEquals(MimeTypes.AUDIO_RAW, provider.core.getTracks(1).get(0).sampleMimeType);
        assertEquals(0, provider.core.getSelectedTrack(1));

        List<Object> delivered = new ArrayList<>();
        // The message at 500 ms is delivered once playback passes that position, and its payload
        // comes back as given.
        provider.core.sendMessage(500, "cue", (type, payload) -> delivered.add(payload));
        provider.core.exoPlayer.play();
        idleUntil(() -> !delivered.isEmpty());
        assertEquals("cue", delivered.get(0));

        // clearState drops both the core and the URL.
        controller.clearState(true);
        assertNull(controller.getCore());
        assertNull(controller.getUrl());
    }

    @Test
    public void failingUrlReachesTheErrorListener() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 404 with no body, as -1 means no response length.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        controller.setListener(provider);
        controller.prepare("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.mp4", true, -1L, true, -1, null, 1f, null, false);

        idleUntil(() -> provider.error != null);
        // ErrorMapper turns the error that reached the listener into the player's bad-HTTP-status
        // code.
        assertEquals(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, ErrorMapper.map(provider.error).code);
    }

    @Test
    public void errorMapperKeepsPlayerCodesAndLeavesOtherFailuresUnspecified() {
        // Exceptions from the player keep their own error codes, for renderer and source failures
        // alike; any other exception maps to UNSPECIFIED.
        assertEquals(PlaybackException.ERROR_CODE_DECODING_FAILED, ErrorMapper.map(ExoPlaybackException.createForRenderer(
                new IllegalStateException(), "audio", 0, null, C.FORMAT_HANDLED, false, PlaybackException.ERROR_CODE_DECODING_FAILED)).code);
        assertEquals(PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND, ErrorMapper.map(ExoPlaybackException.createForSource(
                new IOException(), PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND)).code);
        assertEquals(PlaybackException.ERROR_CODE_UNSPECIFIED, ErrorMapper.map(new IllegalStateException()).code);
    }
}
