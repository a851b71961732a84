/*
 * Holds a single PlaylistItemParser, created when the class is initialised, and returns that same
 * instance on every call; the private constructor prevents instances.
 */
package player.parser;

import player.parser.json.PlaylistItemParser;

/**
 * Hands out the shared JSON parsers.
 */
public final class ParserProvider {

    private static final PlaylistItemParser PLAYLIST_ITEM_PARSER = new PlaylistItemParser();

    private ParserProvider() {
    }

    public static PlaylistItemParser playlistItemParser() {
        return PLAYLIST_ITEM_PARSER;
    }
}
