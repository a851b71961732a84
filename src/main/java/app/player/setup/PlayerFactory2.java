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
import sdk.core.playback.parsing.events.EventParser;
import sdk.core.playback.parsing.events.EventsParser;
import sdk.core.playback.tracks.TrackSelectionListener;

import java.util.List;

public final class PlayerFactory2 {

    public static final ExoVideoPlayer createPlayer(LifecycleEventDispatcher lifecycleEventDispatcher, Handler handler, Context context, JwPlayerView bottomSheetView, AdsController adsController, ParserBundle eventFactory, PlaybackStateTracker playerStateTracker, VastConfigListener vastConfigListener, EventLogger eventLoggerPair, ViewabilityTrackerManagerFactory viewabilityTrackerManagerFactory, boolean cmcdEnabled, List components, JsEventSender jsEventSender, SetupListener setupListener, EventsParser splitInstallManager, TrackSelectionListener trackSelectionListener) {
        PlayerEvents.Section.Settings settings = ConfigDefaults.create();
        ModuleStore moduleStore = new ModuleStore(context);
        EventParser[] eventParsers = new EventParser[2];
        ParserSet primaryParsers = eventFactory.primaryParsers;
        EventParser primaryEventParser = primaryParsers.eventParser;
        eventParsers[0] = primaryEventParser;
        ParserSet secondaryParsers = eventFactory.secondaryParsers;
        EventParser secondaryEventParser = secondaryParsers.eventParser;
        eventParsers[1] = secondaryEventParser;

        AdBreakTracker adBreakTracker = new AdBreakTracker(handler, eventParsers, primaryParsers.adParser, primaryParsers.playlistParser, primaryParsers.errorParser);
        com.longtailvideo.jwplayer.player.i.h_2 placeholderVideoSurface = new com.longtailvideo.jwplayer.player.i.h_2(context, bottomSheetView, handler, playerStateTracker);
        ParserSet primaryParsers2 = eventFactory.primaryParsers;
        ParserSet secondaryParsers2 = eventFactory.secondaryParsers;
        ViewabilityConfig viewabilityConfig = new ViewabilityConfig(primaryParsers2.vastStateParser, secondaryParsers2.vastStateParser, primaryParsers2.obstructionPurposeParser, primaryParsers2.errorParser, primaryParsers2.playlistParser);

        ViewabilityTracker viewabilityTracker = new ViewabilityTracker(primaryParsers2.breakParser, primaryParsers2.eventParser, viewabilityConfig, viewabilityTrackerManagerFactory);
        components.add(viewabilityTracker);

        com.longtailvideo.jwplayer.player.h_2 playerCore = new com.longtailvideo.jwplayer.player.h_2(context, lifecycleEventDispatcher, bottomSheetView, handler, playerStateTracker, adsController, primaryParsers2.adParser, primaryParsers2.mediaParser, placeholderVideoSurface, eventLoggerPair.listener);
        MediaSourceHelper mediaSourceHelper = new MediaSourceHelper();
        UrlResolver urlResolver = new UrlResolver();
        PlayerStateGroup stateGroup = eventFactory.stateGroup;

        ExoVideoPlayer exoVideoPlayer = new ExoVideoPlayer(
            moduleStore,
                lifecycleEventDispatcher,
                handler,
                playerCore,
                playerStateTracker,
                stateGroup.playerStateParser,
                eventLoggerPair,
                viewabilityTracker,
                stateGroup.playbackStateParser,
                stateGroup.adStateParser,
                settings,
                vastConfigListener,
                !cmcdEnabled,
                trackSelectionListener,
                mediaSourceHelper,
                eventFactory.primaryParsers.trackParser,
                eventFactory.secondaryParsers.trackParser,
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
