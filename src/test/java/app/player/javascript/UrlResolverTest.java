/*
 * Checks that UrlResolver gives a protocol-relative URL the scheme of the last absolute URL it
 * resolved, using https before any. Relative paths and null pass through.
 */
package app.player.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UrlResolverTest {
    @Test
    public void protocolRelativeUrlsTakeTheLastSchemeSeen() {
        UrlResolver resolver = new UrlResolver();
        assertEquals("https://cdn.test/a.m3u8", resolver.resolveUrl("//cdn.test/a.m3u8"));
        assertEquals("http://media.test/b.mp4", resolver.resolveUrl("http://media.test/b.mp4"));
        assertEquals("http://cdn.test/c.vtt", resolver.resolveUrl("//cdn.test/c.vtt"));
        // A relative path is returned as is and leaves the remembered scheme alone, so d.vtt still
        // gets http.
        assertEquals("poster.jpg", resolver.resolveUrl("poster.jpg"));
        assertEquals("http://cdn.test/d.vtt", resolver.resolveUrl("//cdn.test/d.vtt"));
        assertNull(resolver.resolveUrl(null));
    }
}
