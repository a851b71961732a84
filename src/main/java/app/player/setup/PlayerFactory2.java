package app.player.setup;

import android.content.Context;
import android.os.Handler;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import app.player.javascript.UrlResolver;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import app.api.pub.player.media.tracks.CaptionSource;
import player.ui.view.JwPlayerView;
import player.parser.ParserProvider;
import sdk.core.base.ads.state.AdStateListener;
import sdk.core.ads.viewability.ViewabilityConfig;
import sdk.core.ads.viewability.ViewabilityTracker;
import sdk.core.base.ads.state.AdPlaybackOptions;
import app.core.sdk.analytics.EventLogger;
import app.core.sdk.modules.store.ModuleStore;
import app.player.events2.AdBreakTracker;
import app.player.events2.JsEventSender;
import app.player.events2.PlaybackStateTracker;
import app.playback.ExoVideoPlayer;
import app.playback.SetupListener;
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

    public static final ExoVideoPlayer createPlayer(LifecycleEventDispatcher lifecycleEventDispatcher, Handler handler, Context context, JwPlayerView playerView, ExoPlayerSettingImpl exoPlayerSettings, ParserBundle parserBundle, PlaybackStateTracker playerStateTracker, AdStateListener adStateListener, EventLogger eventLogger, AdPlaybackOptions adPlaybackOptions, boolean isAmazonFireTv, List adsListeners, JsEventSender jsEventSender, SetupListener setupListener, ProgressEventSource progressSource, TrackSelectionListener trackSelectionListener) {
        PlaylistItemParser playlistItemParser = ParserProvider.playlistItemParser();
        ModuleStore moduleStore = new ModuleStore(context);
        SeekEventSource[] seekSources = new SeekEventSource[2];
        ParserSet primaryParsers = parserBundle.primaryParsers;
        SeekEventSource primarySeekSource = primaryParsers.timeParser;
        seekSources[0] = primarySeekSource;
        ParserSet secondaryParsers = parserBundle.secondaryParsers;
        SeekEventSource secondarySeekSource = secondaryParsers.timeParser;
        seekSources[1] = secondarySeekSource;

        AdBreakTracker adBreakTracker = new AdBreakTracker(handler, seekSources, primaryParsers.trackListParser, primaryParsers.playerEventParser, primaryParsers.keyParser);
        PlaceholderVideoSurface placeholderVideoSurface = new PlaceholderVideoSurface(context, playerView, handler, playerStateTracker);
        ParserSet primaryParsers2 = parserBundle.primaryParsers;
        ParserSet secondaryParsers2 = parserBundle.secondaryParsers;
        ViewabilityConfig viewabilityConfig = new ViewabilityConfig(primaryParsers2.volumeParser, secondaryParsers2.volumeParser, primaryParsers2.sourceParser, primaryParsers2.keyParser, primaryParsers2.playlistParser);

        ViewabilityTracker viewabilityTracker = new ViewabilityTracker(primaryParsers2.trackListParser, primaryParsers2.timeParser, viewabilityConfig, adPlaybackOptions);
        adsListeners.add(viewabilityTracker);

        com.longtailvideo.jwplayer.player.h_2 playerCore = new com.longtailvideo.jwplayer.player.h_2(context, handler, placeholderVideoSurface);
        CaptionSource captionSource = new CaptionSource();
        UrlResolver urlResolver = new UrlResolver();
        PlayerStateGroup stateGroup = parserBundle.state;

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
                adStateListener,
                !isAmazonFireTv,
                trackSelectionListener,
                captionSource,
                parserBundle.primaryParsers.deviceParser,
                parserBundle.secondaryParsers.deviceParser,
                adBreakTracker,
                jsEventSender,
                urlResolver,
                setupListener,
                progressSource,
                viewabilityConfig
        );

        adsListeners.add(exoVideoPlayer);
        return exoVideoPlayer;
    }
}
