/*
 * Builds an ExoVideoPlayer and its helpers from the parsers in a ParserBundle and the caller's
 * shared objects. createPlayer feeds seek sources from both parser sets to an AdBreakTracker, puts
 * a controller over a placeholder surface, and sets up viewability config and tracking. It adds
 * the viewability tracker and then the player to the caller's adsListeners, so each call adds two
 * entries.
 */
package app.player.setup;

import android.content.Context;
import android.os.Handler;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import app.player.javascript.UrlResolver;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import app.api.pub.player.media.tracks.CaptionSource;
import player.ui.view.JwPlayerView;
import player.parser.ParserProvider;
import sdk.core.base.ads.state.EventMessageDispatcher;
import sdk.core.ads.viewability.ViewabilityConfig;
import sdk.core.ads.viewability.ViewabilityTracker;
import sdk.core.base.ads.state.TimedMetadataListenerStore;
import app.core.sdk.analytics.EventLogger;
import app.core.sdk.modules.store.ModuleStore;
import app.player.events2.AdBreakTracker;
import app.player.events2.JsEventSender;
import app.player.events2.PlaybackStateTracker;
import app.playback.ExoVideoPlayer;
import app.playback.ActivePlayerHolder;
import ad.event.factory.ParserBundle;
import ad.event.factory.ParserSet;
import ad.event.factory.PlayerStateGroup;
import sdk.core.base.web.events.source.SeekEventSource;
import sdk.core.base.web.events.source.ProgressEventSource;
import app.core.sdk.media.tracks.TrackSelectionListener;

import com.longtailvideo.jwplayer.player.surface.PlaceholderVideoSurface;
import player.parser.json.PlaylistItemParser;

import java.util.List;

public final class PlayerFactory2 {

    public static final ExoVideoPlayer createPlayer(LifecycleEventDispatcher lifecycleEventDispatcher, Handler handler, Context context, JwPlayerView playerView, ExoPlayerSettingImpl exoPlayerSettings, ParserBundle parserBundle, PlaybackStateTracker playerStateTracker, EventMessageDispatcher eventMessageDispatcher, EventLogger eventLogger, TimedMetadataListenerStore timedMetadataListeners, boolean isAmazonFireTv, List adsListeners, JsEventSender jsEventSender, ActivePlayerHolder activePlayerHolder, ProgressEventSource progressSource, TrackSelectionListener trackSelectionListener) {
        PlaylistItemParser playlistItemParser = ParserProvider.playlistItemParser();
        ModuleStore moduleStore = new ModuleStore(context);
        // Slot 0 holds the primary seek source and slot 1 the secondary; AdBreakTracker receives
        // them in that order.
        SeekEventSource[] seekSources = new SeekEventSource[2];
        ParserSet primaryParsers = parserBundle.primarySources;
        SeekEventSource primarySeekSource = primaryParsers.seekSource;
        seekSources[0] = primarySeekSource;
        ParserSet secondaryParsers = parserBundle.secondarySources;
        SeekEventSource secondarySeekSource = secondaryParsers.seekSource;
        seekSources[1] = secondarySeekSource;

        // Ad, playback and setup events for ad breaks come only from the primary parser set; only
        // seeking draws on both sets.
        AdBreakTracker adBreakTracker = new AdBreakTracker(handler, seekSources, primaryParsers.adSource, primaryParsers.playbackSource, primaryParsers.setupSource);
        PlaceholderVideoSurface placeholderVideoSurface = new PlaceholderVideoSurface(context, playerView, handler, playerStateTracker);
        // Reads the same bundle fields again, so these locals refer to the same parser sets as
        // primaryParsers and secondaryParsers.
        ParserSet primaryParsers2 = parserBundle.primarySources;
        ParserSet secondaryParsers2 = parserBundle.secondarySources;
        ViewabilityConfig viewabilityConfig = new ViewabilityConfig(primaryParsers2.viewabilitySource, secondaryParsers2.viewabilitySource, primaryParsers2.controlsSource, primaryParsers2.setupSource, primaryParsers2.playlistSource);

        // The same config object goes to this tracker and to ExoVideoPlayer below.
        ViewabilityTracker viewabilityTracker = new ViewabilityTracker(primaryParsers2.adSource, primaryParsers2.seekSource, viewabilityConfig, timedMetadataListeners);
        // Added before the player, so the tracker comes first in adsListeners.
        adsListeners.add(viewabilityTracker);

        com.longtailvideo.jwplayer.player.ExoPlayerController playerCore = new com.longtailvideo.jwplayer.player.ExoPlayerController(context, handler, placeholderVideoSurface);
        CaptionSource captionSource = new CaptionSource();
        // A new UrlResolver per player, so the scheme it remembers from absolute URLs is not
        // shared between players.
        UrlResolver urlResolver = new UrlResolver();
        PlayerStateGroup stateGroup = parserBundle.bridges;

        // Passes !isAmazonFireTv, so that argument is false exactly when the caller's
        // isAmazonFireTv flag is true; captions combine a new CaptionSource with both parser sets'
        // caption sources.
        ExoVideoPlayer exoVideoPlayer = new ExoVideoPlayer(
            moduleStore,
                lifecycleEventDispatcher,
                handler,
                playerCore,
                playerStateTracker,
                stateGroup.trackBridge,
                eventLogger,
                viewabilityTracker,
                stateGroup.metaBridge,
                stateGroup.errorBridge,
                playlistItemParser,
                eventMessageDispatcher,
                !isAmazonFireTv,
                trackSelectionListener,
                captionSource,
                parserBundle.primarySources.captionsSource,
                parserBundle.secondarySources.captionsSource,
                adBreakTracker,
                jsEventSender,
                urlResolver,
                activePlayerHolder,
                progressSource,
                viewabilityConfig
        );

        // The same player object is both registered and returned.
        adsListeners.add(exoVideoPlayer);
        return exoVideoPlayer;
    }
}
