/*
 * Routes a fetched related feed, or its load error, to one FeedLoader: each static handler takes
 * the loader as its first argument and reaches its controller or its warning bridge through it. A
 * successful parse ends in controller.onFeedLoaded with the items. Any exception thrown while
 * parsing or handing over becomes a warning carrying the exception's message, so onFeedLoaded is
 * not reached for that response.
 */
package app.player.core.related;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import player.parser.ParserProvider;
import webview.bridge.ErrorEventBridge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;

/**
 * Turns a fetched related feed into playlist items for its controller: XML (an RSS feed, read by
 * FeedXmlHandler) or JSON (a "playlist" array of items). A feed that fails to load or to parse is
 * reported as a warning.
 */
final class FeedLoader {
    private final RelatedFeedController controller;
    final ErrorEventBridge errorBridge;

    FeedLoader(RelatedFeedController controller, ErrorEventBridge errorBridge) {
        this.controller = controller;
        this.errorBridge = errorBridge;
    }

    static void handleXmlResponse(FeedLoader loader, RequestQueue queue, String response) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser pass namespace URIs and local names to the
            // handler for prefixed feed elements.
            factory.setNamespaceAware(true);
            FeedXmlHandler handler = new FeedXmlHandler();
            factory.newSAXParser().parse(new InputSource(new StringReader(response)), handler);
            // A handler that built no list still hands the controller an empty list, so a
            // successful XML parse never passes null.
            loader.controller.onFeedLoaded(handler.items != null ? handler.items : new ArrayList());
        } catch (Exception e) {
            loader.errorBridge.warning("Related feed could not be read: " + e.getMessage());
        }
    }

    static void handleJsonResponse(FeedLoader loader, RequestQueue queue, JSONObject response) {
        try {
            JSONArray playlist = response.getJSONArray("playlist");
            List items = ParserProvider.playlistItemParser().parseItems(playlist);
            // Set before onFeedLoaded, so the new response is already in place while the items are
            // handled; a missing "playlist" key or a failed item parse throws first and leaves the
            // earlier feedData as it was.
            loader.controller.feedData = response;
            loader.controller.onFeedLoaded(items);
        } catch (Exception e) {
            loader.errorBridge.warning("Related feed could not be read: " + e.getMessage());
        }
    }

    static void handleXmlError(FeedLoader loader, RequestQueue queue, VolleyError error) {
        // The VolleyError is joined to the message through its toString.
        loader.errorBridge.warning("Related feed failed to load: " + error);
    }

    static void handleJsonError(FeedLoader loader, RequestQueue queue, VolleyError error) {
        // JSON load failures give the same warning as XML ones.
        handleXmlError(loader, queue, error);
    }
}
