/*
 * Declares an empty final class with no members or constants.
 */
package ads.jwplayer.dai;

public final class DaiConstants {}
