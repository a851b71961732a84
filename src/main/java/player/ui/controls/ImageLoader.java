/*
 * Marker interface with no methods, implemented by ImageLoaderImpl.
 */
package player.ui.controls;

public interface ImageLoader {
}
