/*
 * Reads a whole raw resource into a String, and the stream is closed even when reading fails.
 */
package sdk.impl.player.util;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a raw resource as UTF-8 text.
 */
public final class ResourceReader {

    public static String read(Resources resources, int id) throws IOException {
        try (InputStream in = resources.openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The bytes are decoded only after all reads, so a multi-byte UTF-8 character that
            // straddles two 4096-byte chunks stays intact.
            return out.toString("UTF-8");
        }
    }
}
