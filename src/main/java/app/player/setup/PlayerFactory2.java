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

    public static final ExoVideoPlayer createPlayer(LifecycleEventDispatcher lifecycleEventDispatcher, Handler handler, Context context, JwPlayerView bottomSheetView, ExoPlayerSettingImpl adsController, ParserBundle eventFactory, PlaybackStateTracker playerStateTracker, AdStateListener vastConfigListener, EventLogger eventLoggerPair, AdPlaybackOptions viewabilityTrackerManagerFactory, boolean cmcdEnabled, List components, JsEventSender jsEventSender, ActivePlayerHolder setupListener, ProgressEventSource splitInstallManager, TrackSelectionListener trackSelectionListener) {
        PlaylistItemParser settings = ParserProvider.playlistItemParser();
        ModuleStore moduleStore = new ModuleStore(context);
        SeekEventSource[] eventParsers = new SeekEventSource[2];
        ParserSet primaryParsers = eventFactory.primarySources;
        SeekEventSource primaryEventParser = primaryParsers.seekSource;
        eventParsers[0] = primaryEventParser;
        ParserSet secondaryParsers = eventFactory.secondarySources;
        SeekEventSource secondaryEventParser = secondaryParsers.seekSource;
        eventParsers[1] = secondaryEventParser;

        AdBreakTracker adBreakTracker = new AdBreakTracker(handler, eventParsers, primaryParsers.adSource, primaryParsers.playbackSource, primaryParsers.setupSource);
        PlaceholderVideoSurface placeholderVideoSurface = new PlaceholderVideoSurface(context, bottomSheetView, handler, playerStateTracker);
        ParserSet primaryParsers2 = eventFactory.primarySources;
        ParserSet secondaryParsers2 = eventFactory.secondarySources;
        ViewabilityConfig viewabilityConfig = new ViewabilityConfig(primaryParsers2.viewabilitySource, secondaryParsers2.viewabilitySource, primaryParsers2.controlsSource, primaryParsers2.setupSource, primaryParsers2.playlistSource);

        ViewabilityTracker viewabilityTracker = new ViewabilityTracker(primaryParsers2.adSource, primaryParsers2.seekSource, viewabilityConfig, viewabilityTrackerManagerFactory);
        components.add(viewabilityTracker);

        com.longtailvideo.jwplayer.player.ExoPlayerController playerCore = new com.longtailvideo.jwplayer.player.ExoPlayerController(context, handler, placeholderVideoSurface);
        CaptionSource mediaSourceHelper = new CaptionSource();
        UrlResolver urlResolver = new UrlResolver();
        PlayerStateGroup stateGroup = eventFactory.bridges;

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
                eventFactory.primarySources.captionsSource,
                eventFactory.secondarySources.captionsSource,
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
