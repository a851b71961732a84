package com.longtailvideo.jwplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.video.VideoSize;
import com.sun.net.httpserver.HttpServer;

import app.player.events3.PlaybackListener;
import app.player.events3.ReadyListener;
import app.player.events3.TimelineListener;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerCoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final h_2 controller = new h_2(context, new Handler(Looper.getMainLooper()));
    private final Provider provider = new Provider();
    private HttpServer server;

    /** Registers for the core's events as a media provider does when the core is ready. */
    static final class Provider implements ReadyListener, PlaybackListener, TimelineListener {
        g_2 core;
        final List<Integer> states = new ArrayList<>();
        Exception error;
        Timeline timeline;

        @Override
        public void onReady(m_2 host) {
            core = (g_2) host;
            core.getEvents().addStateListener(this);
            core.getEvents().addErrorListener(this);
            core.getEvents().addSeekListener(this);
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
        public void onComplete() {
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
        controller.setListener(provider);
        m_2 core = controller.prepare(Uri.fromFile(wav(2000)).toString(), false, 500L, true, -1, null, 1f, null, false);
        assertSame(core, provider.core);
        assertSame(core, controller.D0());

        idleUntil(() -> provider.states.contains(Player.STATE_READY));
        assertEquals(2000L, provider.core.i());
        assertEquals(500L, provider.core.h());
        assertEquals(2000L, provider.timeline.getWindow(0, new Timeline.Window()).getDurationMs());
        assertTrue(provider.core.getTracks(0).isEmpty());
        assertEquals(MimeTypes.AUDIO_RAW, provider.core.getTracks(1).get(0).sampleMimeType);
        assertEquals(0, provider.core.g(1));

        List<Object> delivered = new ArrayList<>();
        provider.core.c(500, "cue", (type, payload) -> delivered.add(payload));
        provider.core.exoPlayer.play();
        idleUntil(() -> !delivered.isEmpty());
        assertEquals("cue", delivered.get(0));

        controller.clearState(true);
        assertNull(controller.D0());
        assertNull(controller.C0());
    }

    @Test
    public void failingUrlReachesTheErrorListener() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        controller.setListener(provider);
        controller.prepare("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.mp4", true, -1L, true, -1, null, 1f, null, false);

        idleUntil(() -> provider.error != null);
        assertEquals(PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS, ErrorMapper.map(provider.error).code);
    }

    @Test
    public void errorMapperKeepsPlayerCodesAndLeavesOtherFailuresUnspecified() {
        assertEquals(PlaybackException.ERROR_CODE_DECODING_FAILED, ErrorMapper.map(ExoPlaybackException.createForRenderer(
                new IllegalStateException(), "audio", 0, null, C.FORMAT_HANDLED, false, PlaybackException.ERROR_CODE_DECODING_FAILED)).code);
        assertEquals(PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND, ErrorMapper.map(ExoPlaybackException.createForSource(
                new IOException(), PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND)).code);
        assertEquals(PlaybackException.ERROR_CODE_UNSPECIFIED, ErrorMapper.map(new IllegalStateException()).code);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The player's own thread runs for real; its callbacks arrive through the main looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A silent mono 16-bit 8 kHz WAV file of the given length. */
    private static File wav(int durationMs) throws IOException {
        int dataSize = 8000 * 2 * durationMs / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(dataSize);
        File file = File.createTempFile("tone", ".wav");
        Files.write(file.toPath(), wav.array());
        return file;
    }
}
