/*
 * Queues a PosterLoader with View.post, so the loading runs on the view's UI thread.
 */
package player.ui.controls;

import android.widget.ImageView;

public final class ImageLoaderImpl implements ImageLoader {
  public final void loadImage(ImageView imageView, String imageUrl) {
    imageView.post(new PosterLoader(imageUrl, imageView));
  }
}
