/*
 * Checks that ImageLoaderImpl fetches a real PNG over HTTP from a local server and shows it in an
 * ImageView through Picasso. The test encodes an image, serves it, starts the load, then advances
 * the paused main looper in short steps until the view holds Picasso's drawable, and finally
 * checks that the view was made visible.
 */
package player.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Posters: Picasso loads the URL into the view; a missing URL shows the no-image placeholder. */
@RunWith(RobolectricTestRunner.class)
public class PosterLoaderTest {

    @Test
    public void aPosterUrlLoadsIntoTheView() throws Exception {
        // Picasso's default instance takes its Context from this content provider, so Robolectric
        // has to create the provider before loadImage asks for Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.linmedia.newstouch.wala.com.squareup.picasso");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank 32x18 bitmap as PNG in memory; these bytes become the whole response
        // body.
        Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
        // when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/poster.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ImageView view = new ImageView(activity);
            // Starting hidden means the VISIBLE assertion below only passes if loading the poster
            // changed the visibility.
            view.setVisibility(View.GONE);
            activity.setContentView(view, new ViewGroup.LayoutParams(16, 9));
            new ImageLoaderImpl().loadImage(view, "http://127.0.0.1:" + server.getAddress().getPort() + "/poster.png");
            // At most 250 rounds of 20 ms real sleep plus 50 ms of looper time, about 5 s real and
            // 12.5 s simulated; the class is matched by simple name and the loop ends once the
            // drawable is Picasso's.
            for (int i = 0; i < 250 && (view.getDrawable() == null
                    || !view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable")); i++) {
                // Picasso hands results to the main thread in batches, 200 ms after the first one
                // completes by the (stopped) test clock: the clock has to move on.
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // If the loop ran out without a Picasso drawable, these assertions are what report the
            // failure.
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals("PicassoDrawable", view.getDrawable().getClass().getSimpleName());
        } finally {
            // Kept in finally with no delay so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
