/*
 * Drives the related-content feed that follows a playlist: it tracks which items have played,
 * fetches a related feed once per playlist, and hands the filtered results to the web related
 * plugin and to registered listeners. setConfig must run first; it signals readiness to the web
 * side and subscribes to playlist, playlist item and error events. onPlaylist stores the items and
 * re-arms the fetch, and each onPlaylistItem records the played item and announces the next
 * playlist item, or on the last item loads the related list. Fetches go through a Volley request
 * queue with FeedLoader handling the responses. The send methods build JSON payloads from the
 * shared feed state for the plugin's feedShown, open, close and feedClick events.
 */
package app.player.core.related;

import android.content.Context;

import app.common.api.model.config.RelatedConfig;
import player.events.PlaylistItemEvent;
import player.events.PlaybackErrorEvent;
import player.events.PlaylistEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.PlaylistListener;
import player.events.listeners.ErrorListener;
import player.playlist.model.PlaylistItem;
import app.player.setup.LifecycleHolder;
import player.parser.ParserProvider;
import player.parser.json.PlaylistItemParser;
import webview.bridge.ErrorEventBridge;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.source.PlaylistEventSource;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import app.player.core.related.events.RelatedFeedEvent;
import app.player.core.related.events.RelatedItemEvent;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedFeedController implements ErrorListener, PlaylistItemListener, PlaylistListener, RelatedFeedTag {
    /**
     * Either playlist, while the next playlist item is current, or discovery, once a related list
     * has been loaded.
     */
    public String mode;
    private List playlistItems;
    public PlaylistItem currentItem;
    public List relatedItems;
    public JSONObject feedData;
    public String feedUrl;
    /**
     * Empty until sendFeedShown runs, and emptied again when the feed is hidden.
     */
    public String feedShownId;
    /**
     * Keys of played items: the image field when set, otherwise the description; filterPlayed uses
     * the same keys.
     */
    private final Set playedIds;
    /**
     * Set when the last playlist item starts before any feed was requested, so the next
     * onFeedLoaded loads the list into playback straight away.
     */
    private boolean pendingPlaylist;
    /**
     * Set when a request starts, not when it succeeds, and cleared by onPlaylist; this limits
     * requests to one per playlist.
     */
    private boolean feedRequested;
    private String defaultFeedUrl;
    private FeedLoader feedLoader;
    /**
     * The reason given to the last sendFeedShown, reused by sendFeedClick.
     */
    private String feedReason;
    private final Context appContext;
    private final PlaybackEventSource playbackEvents;
    private final PlaylistEventSource playlistEvents;
    private ErrorEventBridge errorBridge;
    public RelatedJsonHelper jsonHelper;
    public RelatedConfig relatedConfig;
    /**
     * Every element must implement FeedItemListener, because loadPlaylist and onPlaylistItem cast
     * them without checking.
     */
    public final List listeners;

    public interface RelatedFeedListener extends FeedItemListener {
        void onFeedReady(RelatedFeedEvent event);
    }
    public interface FeedItemListener {
        void onPlaylistUpdated(RelatedFeedEvent event);
        void onItemChanged(RelatedItemEvent event);
    }

    public RelatedFeedController(Context appContext, PlaybackEventSource playbackEvents, PlaylistEventSource playlistEvents, ErrorEventBridge errorBridge, RelatedJsonHelper jsonHelper, LifecycleHolder lifecycleHolder) {
        super();
        this.appContext = appContext;
        this.playbackEvents = playbackEvents;
        this.playlistEvents = playlistEvents;
        this.errorBridge = errorBridge;
        this.jsonHelper = jsonHelper;
        this.relatedItems = new ArrayList();
        this.feedShownId = "";
        this.playedIds = new HashSet();
        this.listeners = new ArrayList();
        this.mode = "playlist";
        this.feedLoader = new FeedLoader(this, this.errorBridge);
    }

    /**
     * Chooses the parser by extension: if the text after the last dot contains .xml, as in
     * feed.xml, a string request takes the XML path; anything else, including an address with no
     * dot, gets a JSON object request.
     */
    private void loadFeed(String feedUrl) {
        this.feedUrl = feedUrl;
        this.feedRequested = true;
        RequestQueue requestQueue = LifecycleHolder.getInstance(this.appContext);
        // The contains check is evaluated first, so an address with no dot never reaches
        // extension.contains with a null extension.
        String extension = feedUrl.contains(".") ? feedUrl.substring(feedUrl.lastIndexOf(".")) : null;
        boolean xmlExtension = feedUrl.contains(".") && extension.contains(".xml");

        if (xmlExtension) {
            FeedLoader loader = this.feedLoader;
            Objects.requireNonNull(loader);
            requestQueue.add(new StringRequest(0, feedUrl, response -> FeedLoader.handleXmlResponse(loader, requestQueue, (String) response), error -> FeedLoader.handleXmlError(loader, requestQueue, error)));
            return;
        }
        FeedLoader loader = this.feedLoader;
        Objects.requireNonNull(loader);
        requestQueue.add(new JsonObjectRequest(0, feedUrl, (JSONObject) null, response -> FeedLoader.handleJsonResponse(loader, requestQueue, (JSONObject) response), error -> FeedLoader.handleJsonError(loader, requestQueue, error)));
    }

    /**
     * Example: list A, B, C with A played gives B, C; with all three played, the set is cleared
     * and the full list is returned. A null list or an empty played set returns the argument
     * itself.
     */
    private List filterPlayed(List list) {
        if (list != null && !this.playedIds.isEmpty()) {
            ArrayList filtered = new ArrayList<>();
            for (PlaylistItem item : (List<PlaylistItem>) list) {
                String image = item.image;
                // Items with an image are matched on it and the rest on description, mirroring how
                // onPlaylistItem records them.
                if (image != null && !this.playedIds.contains(image) || item.image == null && !this.playedIds.contains(item.description)) {
                    filtered.add(item);
                }
            }
            if (filtered.isEmpty()) {
                // Every item was already played: start over with the full list
                this.playedIds.clear();
                return list;
            }
            return filtered;
        }
        return list;
    }

    /**
     * Replaces relatedItems with the unplayed part of the list, and the first item becomes current
     * in discovery mode. The plugin gets a playlist event with the serialized items and feedData
     * but no relatedFile key; then each listener gets onPlaylistUpdated followed by onItemChanged.
     * A null or empty result only reports warning 302602.
     */
    public final void loadPlaylist(List playlist) {
        List filtered = this.filterPlayed(playlist);
        this.relatedItems = filtered;
        if (filtered != null && filtered.size() > 0) {
            this.currentItem = (PlaylistItem) this.relatedItems.get(0);
            this.mode = "discovery";
            RelatedItemEvent itemEvent = new RelatedItemEvent(this.currentItem, "discovery");
            List items = this.relatedItems;
            RelatedFeedEvent feedEvent = new RelatedFeedEvent(items);
            RelatedJsonHelper helper = this.jsonHelper;
            JSONObject data = this.feedData;
            JSONObject obj = new JSONObject();
            PlaylistItemParser serializer = ParserProvider.playlistItemParser();

            try {
                obj.put("playlist", serializer.serializeList(items));
                obj.put("feedData", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            helper.bridge.triggerEvent("playlist", RelatedJsonHelper.toPlayJson(obj, null));
            for (Object listener : this.listeners) {
                ((FeedItemListener) listener).onPlaylistUpdated(feedEvent);
                ((FeedItemListener) listener).onItemChanged(itemEvent);
            }
            return;
        }
        this.feedLoader.errorBridge.warningWithCode("Error code: 302602 Related playlist returned is empty", 302602);
    }

    /**
     * If the last item was waiting, the fetched list goes straight to loadPlaylist; otherwise it
     * is stored after filtering, and only listeners that also implement RelatedFeedListener get
     * onFeedReady.
     */
    public final void onFeedLoaded(List list) {
        if (this.pendingPlaylist) {
            this.loadPlaylist(list);
            return;
        }
        List current = this.relatedItems;
        if (current != null) {
            current.clear();
        }

        this.relatedItems.addAll(list);
        this.relatedItems = this.filterPlayed(list);
        RelatedFeedEvent feedEvent = new RelatedFeedEvent(this.relatedItems);
        for (Object listener : this.listeners) {
            if (listener instanceof RelatedFeedListener) {
                ((RelatedFeedListener) listener).onFeedReady(feedEvent);
            }
        }
    }

    /**
     * notifyReady runs before the subscriptions are made. The config file serves as both the
     * fallback and the current feed URL.
     */
    public final void setConfig(RelatedConfig relatedConfig) {
        this.jsonHelper.bridge.notifyReady();
        this.relatedConfig = relatedConfig;
        this.defaultFeedUrl = relatedConfig.file;
        this.feedUrl = relatedConfig.file;
        this.playbackEvents.addListener(PlaybackEventType.ERROR, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        this.pendingPlaylist = false;
    }

    /**
     * Makes a new 12-character id from a random UUID with its dashes removed (32 hex digits cut to
     * the first 12) and stores it with the reason, so a later sendFeedClick reports the same id
     * and reason.
     */
    public final void sendFeedShown(String reason, String ui, int page, List items, boolean viewable, int autoTimer) {
        this.feedReason = reason;
        String shownId = this.feedShownId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 12);
        RelatedJsonHelper helper = this.jsonHelper;
        String currentReason = this.feedReason;
        String currentMode = this.mode;
        JSONObject data = this.feedData;
        String url = this.feedUrl;
        Objects.requireNonNull(helper);
        JSONObject obj = new JSONObject();
        PlaylistItemParser serializer = ParserProvider.playlistItemParser();

        try {
            obj.put("mode", currentMode);
            obj.put("feedData", data);
            obj.put("feedShownId", shownId);
            obj.put("itemsShown", serializer.serializeList(items));
            obj.put("page", page);
            obj.put("reason", currentReason);
            obj.put("autoTimer", autoTimer);
            obj.put("ui", ui);
            obj.put("viewable", viewable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        helper.bridge.triggerEvent("feedShown", RelatedJsonHelper.toPlayJson(obj, url));
    }

    /**
     * autoplay is true only when the config's playMode is autoplay; no config or a null playMode
     * counts as none. Hiding clears feedShownId and sends only visible and method; showing adds
     * feed, items, autoplay and feedData. Both add relatedFile when a feed URL is set.
     */
    public final void sendVisibilityEvent(boolean visible, String method) {
        RelatedConfig config = this.relatedConfig;
        boolean autoplay;
        if (config != null) {
            String playMode = config.playMode;
            if (playMode == null) {
                playMode = "none";
            }

            autoplay = playMode.equals("autoplay");
        } else {
            autoplay = false;
        }

        if (!visible) {
            this.feedShownId = "";
        }

        RelatedJsonHelper helper = this.jsonHelper;
        List items = this.relatedItems;
        JSONObject data = this.feedData;
        String url = this.feedUrl;
        Objects.requireNonNull(helper);
        JSONObject obj = new JSONObject();

        try {
            obj.put("visible", visible);
            obj.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (visible) {
            PlaylistItemParser serializer = ParserProvider.playlistItemParser();

            try {
                obj.put("feed", url);
                obj.put("items", serializer.serializeList(items));
                obj.put("autoplay", autoplay);
                obj.put("feedData", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String json = RelatedJsonHelper.toPlayJson(obj, url);
        helper.bridge.triggerEvent(visible ? "open" : "close", json);
    }

    /**
     * index is 1-based: the first shown item gives 1, and an item missing from items gives 0,
     * since indexOf returns -1.
     */
    public final void sendFeedClick(String ui, int page, List items, PlaylistItem selected, boolean autoplay) {
        RelatedJsonHelper helper = this.jsonHelper;
        String currentReason = this.feedReason;
        String currentMode = this.mode;
        JSONObject data = this.feedData;
        String url = this.feedUrl;
        String shownId = this.feedShownId;
        Objects.requireNonNull(helper);
        JSONObject obj = new JSONObject();
        PlaylistItemParser serializer = ParserProvider.playlistItemParser();

        try {
            obj.put("mode", currentMode);
            obj.put("feedData", data);
            obj.put("feedShownId", shownId);
            obj.put("itemsShown", serializer.serializeList(items));
            obj.put("page", page);
            obj.put("reason", currentReason);
            obj.put("ui", ui);
            obj.put("viewable", autoplay);
            obj.put("target", serializer.toJson(selected));
            obj.put("index", items.indexOf(selected) + 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        helper.bridge.triggerEvent("feedClick", RelatedJsonHelper.toPlayJson(obj, url));
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent itemInfo) {
        if (itemInfo.getItem().image != null) {
            this.playedIds.add(itemInfo.getItem().image);
        } else {
            this.playedIds.add(itemInfo.getItem().description);
        }

        // Nothing beyond recording the played item runs unless the item's author or a config
        // supplies a feed address; the author takes precedence over the config file.
        if (itemInfo.getItem().author != null || this.relatedConfig != null) {
            String relatedFile = itemInfo.getItem().author;
            if (relatedFile == null) {
                relatedFile = this.relatedConfig.file;
            }

            // playlistItems must already be set by onPlaylist, or this throws
            // NullPointerException.
            int size = this.playlistItems.size();
            if (itemInfo.getIndex() == size - 1) {
                // If the feed was already requested, the stored list is loaded now; otherwise
                // loading waits for onFeedLoaded.
                if (this.feedRequested) {
                    this.loadPlaylist(this.relatedItems);
                } else {
                    this.pendingPlaylist = true;
                }
            } else {
                try {
                    this.currentItem = (PlaylistItem) this.playlistItems.get(itemInfo.getIndex() + 1);
                    this.mode = "playlist";
                    RelatedItemEvent itemEvent = new RelatedItemEvent(this.currentItem, "playlist");

                    for (Object listener : this.listeners) {
                        ((FeedItemListener) listener).onItemChanged(itemEvent);
                    }
                } catch (Exception ignored) {
                    // Failures while announcing the next item are ignored
                }
            }
            // An address starting with // gets https: prefixed. The item's address is tried before
            // the default, and if neither is set only a warning is reported.
            if (!this.feedRequested) {
                if (relatedFile != null && !relatedFile.isEmpty()) {
                    this.loadFeed(relatedFile.startsWith("//") ? "https:".concat(relatedFile) : relatedFile);
                    return;
                }

                if (this.defaultFeedUrl != null && !this.defaultFeedUrl.isEmpty()) {
                    String feedUrl = this.defaultFeedUrl;
                    this.loadFeed(feedUrl.startsWith("//") ? "https:".concat(feedUrl) : feedUrl);
                    return;
                }
                this.feedLoader.errorBridge.warning("Related file URI unavailable");

            }

        }
    }

    @Override
    public final void onPlaylist(PlaylistEvent playlistInfo) {
        this.playlistItems = playlistInfo.getItems();
        // Clearing this lets the next playlist make its own single feed request.
        this.feedRequested = false;
        // It no longer waits for the feed of the playlist before it.
        this.pendingPlaylist = false;
    }

    @Override
    public final void onError(PlaybackErrorEvent errorEvent) {
        // Repeats the three subscriptions that setConfig makes.
        this.playbackEvents.addListener(PlaybackEventType.ERROR, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
    }
}
