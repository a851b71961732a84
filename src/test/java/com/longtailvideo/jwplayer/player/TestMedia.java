package com.longtailvideo.jwplayer.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers: media files to play, and waiting on the players. */
public final class TestMedia {
    private TestMedia() {
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The players' own threads run for real; their callbacks arrive through the main looper.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A silent mono 16-bit 8 kHz WAV file of the given length. */
    public static File wav(int durationMs) throws IOException {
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
