package app.player.setup;

import android.content.Context;
import android.os.Handler;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import app.events.PlayerEvents;
import app.player.javascript.UrlResolver;
import app.ui.core.AdsController;
import app.ui.core.media.source.MediaSourceHelper;
import player.ui.view.JwPlayerView;
import common.base.config.ConfigDefaults;
import sdk.core.ads.viewability.VastConfigListener;
import sdk.core.ads.viewability.ViewabilityConfig;
import sdk.core.ads.viewability.ViewabilityTracker;
import sdk.core.ads.viewability.ViewabilityTrackerManagerFactory;
import sdk.core.logging.EventLogger;
import sdk.core.modules.store.ModuleStore;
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
import sdk.core.playback.tracks.TrackSelectionListener;

import java.util.List;

public final class PlayerFactory2 {

    public static final ExoVideoPlayer createPlayer(LifecycleEventDispatcher lifecycleEventDispatcher, Handler handler, Context context, JwPlayerView bottomSheetView, AdsController adsController, ParserBundle eventFactory, PlaybackStateTracker playerStateTracker, VastConfigListener vastConfigListener, EventLogger eventLoggerPair, ViewabilityTrackerManagerFactory viewabilityTrackerManagerFactory, boolean cmcdEnabled, List components, JsEventSender jsEventSender, SetupListener setupListener, ProgressEventSource splitInstallManager, TrackSelectionListener trackSelectionListener) {
        PlayerEvents.Section.Settings settings = ConfigDefaults.create();
        ModuleStore moduleStore = new ModuleStore(context);
        SeekEventSource[] eventParsers = new SeekEventSource[2];
        ParserSet primaryParsers = eventFactory.primaryParsers;
        SeekEventSource primaryEventParser = primaryParsers.timeParser;
        eventParsers[0] = primaryEventParser;
        ParserSet secondaryParsers = eventFactory.secondaryParsers;
        SeekEventSource secondaryEventParser = secondaryParsers.timeParser;
        eventParsers[1] = secondaryEventParser;

        AdBreakTracker adBreakTracker = new AdBreakTracker(handler, eventParsers, primaryParsers.trackListParser, primaryParsers.playerEventParser, primaryParsers.keyParser);
        com.longtailvideo.jwplayer.player.i.h_2 placeholderVideoSurface = new com.longtailvideo.jwplayer.player.i.h_2(context, bottomSheetView, handler, playerStateTracker);
        ParserSet primaryParsers2 = eventFactory.primaryParsers;
        ParserSet secondaryParsers2 = eventFactory.secondaryParsers;
        ViewabilityConfig viewabilityConfig = new ViewabilityConfig(primaryParsers2.volumeParser, secondaryParsers2.volumeParser, primaryParsers2.sourceParser, primaryParsers2.keyParser, primaryParsers2.playlistParser);

        ViewabilityTracker viewabilityTracker = new ViewabilityTracker(primaryParsers2.trackListParser, primaryParsers2.timeParser, viewabilityConfig, viewabilityTrackerManagerFactory);
        components.add(viewabilityTracker);

        com.longtailvideo.jwplayer.player.h_2 playerCore = new com.longtailvideo.jwplayer.player.h_2(context, lifecycleEventDispatcher, bottomSheetView, handler, playerStateTracker, adsController, primaryParsers2.trackListParser, primaryParsers2.sourceParser, placeholderVideoSurface, eventLoggerPair.listener);
        MediaSourceHelper mediaSourceHelper = new MediaSourceHelper();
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
