/*
 * Runnable that loads a poster into an ImageView with Picasso. It shows the no-image drawable when
 * the URL is null or empty, and uses it as a placeholder while a real URL loads.
 */
package player.ui.controls;

import android.view.View;
import android.widget.ImageView;

import com.linmedia.newstouch.wala.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class PosterLoader implements Runnable {
    public PosterLoader(String imageUrl, ImageView imageView) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        String url = this.imageUrl;
        final ImageView imageView = this.imageView;
        RequestCreator request;
        // Null is treated like an empty string, so both fall back to the no-image drawable.
        if (url == null) {
            url = "";
        }

        if (url.isEmpty()) {
            request = Picasso.get().load(R.drawable.bg_jw_no_image);
        } else {
            String resolvedUrl = url;
            // relative paths are resolved against the app's assets
            if (!url.startsWith("/") && !url.contains("//")) {
                resolvedUrl = "file:///android_asset/".concat(url);
            }

            imageView.setVisibility(View.VISIBLE);
            request = Picasso.get().load(resolvedUrl);
            request.placeholder(R.drawable.bg_jw_no_image);
            // fit() scales the image to the view's measured size.
            request.fit();
        }

        request.into(imageView, null);
    }

    public final String imageUrl;
    public final ImageView imageView;
}
