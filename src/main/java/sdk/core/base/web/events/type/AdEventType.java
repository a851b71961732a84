package sdk.core.base.web.events.type;

import webview.events.NamedEvent;

/**
 * The ad events of the web player page; each constant carries the page's event name. Parsers
 * match these constants by position, so their order is fixed.
 */
public enum AdEventType implements NamedEvent {
    AD_BREAK_START("adBreakStart"),
    AD_BREAK_END("adBreakEnd"),
    AD_BREAK_IGNORED("adBreakIgnored"),
    AD_CLICK("adClick"),
    AD_COMPANIONS("adCompanions"),
    AD_COMPLETE("adComplete"),
    AD_ERROR("adError"),
    AD_WARNING("adWarning"),
    AD_IMPRESSION("adImpression"),
    AD_META("adMeta"),
    AD_PAUSE("adPause"),
    AD_PLAY("adPlay"),
    AD_REQUEST("adRequest"),
    AD_SCHEDULE("adSchedule"),
    AD_SKIPPED("adSkipped"),
    AD_STARTED("adStarted"),
    AD_TIME("adTime"),
    BEFORE_PLAY("beforePlay"),
    BEFORE_COMPLETE("beforeComplete"),
    AD_VIEWABLE_IMPRESSION("adViewableImpression");

    private final String eventName;

    AdEventType(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String eventName() {
        return eventName;
    }
}
