/*
 * Routes ad events to the app's listeners. PlayerEventSource.onEvent takes an event with its
 * AdEventType and moves onto the handler's thread if needed. Its deliver method then calls call
 * once for each listener registered for that type, in the order they were added. Here call picks
 * the listener interface and event class that match the type and invokes the one callback. This
 * class holds no state of its own; the listener lists live in the base class.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.AdBreakEndEvent;
import player.events.AdBreakStartEvent;
import player.events.AdBreakIgnoredEvent;
import player.events.AdBreaksEvent;
import player.events.AdClickEvent;
import player.events.AdCompanionsEvent;
import player.events.AdCreativeStatusEvent;
import player.events.AdSkippedEvent;
import player.events.AdImpressionEvent;
import player.events.AdErrorEvent;
import player.events.AdRequestEvent;
import player.events.AdPauseEvent;
import player.events.AdPlayEvent;
import player.events.AdMetaEvent;
import player.events.AdWarningEvent;
import player.events.AdViewableImpressionEvent;
import player.events.AdStartedEvent;
import player.events.AdTimeEvent;
import player.events.BeforeCompleteEvent;
import player.events.BeforePlayEvent;
import player.events.PlayerEvent;
import player.events.listeners.AdBreakEndListener;
import player.events.listeners.AdBreakIgnoredListener;
import player.events.listeners.AdBreakStartListener;
import player.events.listeners.AdClickListener;
import player.events.listeners.AdCompanionsListener;
import player.events.listeners.AdCompleteListener;
import player.events.listeners.AdErrorListener;
import player.events.listeners.AdImpressionListener;
import player.events.listeners.AdMetaListener;
import player.events.listeners.AdPauseListener;
import player.events.listeners.AdPlayListener;
import player.events.listeners.AdRequestListener;
import player.events.listeners.AdScheduleListener;
import player.events.listeners.AdSkippedListener;
import player.events.listeners.AdStartedListener;
import player.events.listeners.AdTimeListener;
import player.events.listeners.AdViewableImpressionListener;
import player.events.listeners.AdWarningListener;
import player.events.listeners.BeforeCompleteListener;
import player.events.listeners.BeforePlayListener;
import sdk.core.base.web.events.type.AdEventType;

/**
 * Hands the ad events (AdEventType) to the listeners registered for each type.
 */
public final class AdEventSource extends PlayerEventSource {

    /**
     * The handler is passed up unchanged; its looper is the thread on which every listener
     * callback below runs.
     */
    public AdEventSource(Handler handler) {
        super(handler);
    }

    /**
     * Runs inside deliver's loop, once per listener; an exception thrown here, whether by a cast
     * or by the listener, leaves the later listeners in the list without this event.
     */
    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        // The type is cast to AdEventType, so this source works only with that enum. The listener
        // and event are then cast to the pair named by the case, so a listener added for a type
        // must implement that type's interface, or delivery throws ClassCastException on the
        // handler's thread.
        switch ((AdEventType) type) {
            case AD_BREAK_START:
                ((AdBreakStartListener) listener).onAdBreakStart((AdBreakStartEvent) event);
                break;
            case AD_BREAK_END:
                ((AdBreakEndListener) listener).onAdBreakEnd((AdBreakEndEvent) event);
                break;
            case AD_BREAK_IGNORED:
                ((AdBreakIgnoredListener) listener).onAdBreakIgnored((AdBreakIgnoredEvent) event);
                break;
            case AD_CLICK:
                ((AdClickListener) listener).onAdClick((AdClickEvent) event);
                break;
            case AD_COMPANIONS:
                ((AdCompanionsListener) listener).onAdCompanions((AdCompanionsEvent) event);
                break;
            // The completion callback takes an AdCreativeStatusEvent, not an event class named
            // after it.
            case AD_COMPLETE:
                ((AdCompleteListener) listener).onAdComplete((AdCreativeStatusEvent) event);
                break;
            case AD_ERROR:
                ((AdErrorListener) listener).onAdError((AdErrorEvent) event);
                break;
            case AD_WARNING:
                ((AdWarningListener) listener).onAdWarning((AdWarningEvent) event);
                break;
            case AD_IMPRESSION:
                ((AdImpressionListener) listener).onAdImpression((AdImpressionEvent) event);
                break;
            case AD_META:
                ((AdMetaListener) listener).onAdMeta((AdMetaEvent) event);
                break;
            case AD_PAUSE:
                ((AdPauseListener) listener).onAdPause((AdPauseEvent) event);
                break;
            case AD_PLAY:
                ((AdPlayListener) listener).onAdPlay((AdPlayEvent) event);
                break;
            case AD_REQUEST:
                ((AdRequestListener) listener).onAdRequest((AdRequestEvent) event);
                break;
            // The schedule callback receives the whole set of breaks as an AdBreaksEvent.
            case AD_SCHEDULE:
                ((AdScheduleListener) listener).onAdSchedule((AdBreaksEvent) event);
                break;
            case AD_SKIPPED:
                ((AdSkippedListener) listener).onAdSkipped((AdSkippedEvent) event);
                break;
            case AD_STARTED:
                ((AdStartedListener) listener).onAdStarted((AdStartedEvent) event);
                break;
            case AD_TIME:
                ((AdTimeListener) listener).onAdTime((AdTimeEvent) event);
                break;
            // The before-play and before-complete types are handled here with the ad types, so
            // their listeners are registered on this source.
            case BEFORE_PLAY:
                ((BeforePlayListener) listener).onBeforePlay((BeforePlayEvent) event);
                break;
            case BEFORE_COMPLETE:
                ((BeforeCompleteListener) listener).onBeforeComplete((BeforeCompleteEvent) event);
                break;
            case AD_VIEWABLE_IMPRESSION:
                ((AdViewableImpressionListener) listener).onAdViewableImpression((AdViewableImpressionEvent) event);
                break;
            // A type with no case here reaches none of its listeners, without any error.
            default:
                break;
        }
    }
}
