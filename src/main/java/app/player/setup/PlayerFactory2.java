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

    public static final ExoVideoPlayer createPlayer(LifecycleEventDispatcher lifecycleEventDispatcher, Handler handler, Context context, JwPlayerView bottomSheetView, ExoPlayerSettingImpl adsController, ParserBundle eventFactory, PlaybackStateTracker playerStateTracker, AdStateListener vastConfigListener, EventLogger eventLoggerPair, AdPlaybackOptions viewabilityTrackerManagerFactory, boolean cmcdEnabled, List components, JsEventSender jsEventSender, SetupListener setupListener, ProgressEventSource splitInstallManager, TrackSelectionListener trackSelectionListener) {
        PlaylistItemParser settings = ParserProvider.playlistItemParser();
        ModuleStore moduleStore = new ModuleStore(context);
        SeekEventSource[] eventParsers = new SeekEventSource[2];
        ParserSet primaryParsers = eventFactory.primaryParsers;
        SeekEventSource primaryEventParser = primaryParsers.timeParser;
        eventParsers[0] = primaryEventParser;
        ParserSet secondaryParsers = eventFactory.secondaryParsers;
        SeekEventSource secondaryEventParser = secondaryParsers.timeParser;
        eventParsers[1] = secondaryEventParser;

        AdBreakTracker adBreakTracker = new AdBreakTracker(handler, eventParsers, primaryParsers.trackListParser, primaryParsers.playerEventParser, primaryParsers.keyParser);
        PlaceholderVideoSurface placeholderVideoSurface = new PlaceholderVideoSurface(context, bottomSheetView, handler, playerStateTracker);
        ParserSet primaryParsers2 = eventFactory.primaryParsers;
        ParserSet secondaryParsers2 = eventFactory.secondaryParsers;
        ViewabilityConfig viewabilityConfig = new ViewabilityConfig(primaryParsers2.volumeParser, secondaryParsers2.volumeParser, primaryParsers2.sourceParser, primaryParsers2.keyParser, primaryParsers2.playlistParser);

        ViewabilityTracker viewabilityTracker = new ViewabilityTracker(primaryParsers2.trackListParser, primaryParsers2.timeParser, viewabilityConfig, viewabilityTrackerManagerFactory);
        components.add(viewabilityTracker);

        com.longtailvideo.jwplayer.player.ExoPlayerController playerCore = new com.longtailvideo.jwplayer.player.ExoPlayerController(context, handler, placeholderVideoSurface);
        CaptionSource mediaSourceHelper = new CaptionSource();
        UrlResolver urlResolver = new UrlResolver();
        PlayerStateGroup stateGroup = eventFactory.state;

        ExoVideoPlayer exoVideoPlayer = new ExoVideoPlayer(
            moduleStore,
                lifecycleEventDispatcher,
                handler,
                playerCore,
                playerStateTracker,
                stateGroup.trackBridge,
                eventLoggerPair,
                viewabilityTracker,
                stateGroup.metaBridge,
                stateGroup.errorBridge,
                settings,
                vastConfigListener,
                !cmcdEnabled,
                trackSelectionListener,
                mediaSourceHelper,
                eventFactory.primaryParsers.deviceParser,
                eventFactory.secondaryParsers.deviceParser,
                adBreakTracker,
                jsEventSender,
                urlResolver,
                setupListener,
                splitInstallManager,
                viewabilityConfig
        );

        components.add(exoVideoPlayer);
        return exoVideoPlayer;
    }
}
