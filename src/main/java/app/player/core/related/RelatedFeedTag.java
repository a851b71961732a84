/*
 * Marker interface with no members, implemented by the related feed controller.
 */
package app.player.core.related;

public interface RelatedFeedTag {
}
