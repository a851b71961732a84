/*
 * Turns a JSON payload tagged with an ad event type into the matching player ad event object. The
 * single parse method switches on the enum constant's ordinal, reads the fields that event needs
 * from the JSON, and passes them with the inherited player to that event's constructor. Timing and
 * client values come from AdJsonHelper, companions from Companion.fromJson, and list-like fields
 * are copied into Java arrays or lists. Required keys read with get calls throw JSONException out
 * of parse, while optional keys fall back to defaults; a few nested blocks catch their own errors
 * so that one malformed piece does not fail the whole event.
 */
package ad.event.factory;

import sdk.core.base.web.events.type.AdEventType;
import app.player.core.util.AdJsonHelper;
import player.PlayerState;
import app.sdk.api.model.data.ads.AdBreakInfo;
import sdk.api.media.core.models.ads.AdClient;
import app.sdk.api.model.data.ads.AdTiming;
import app.sdk.api.model.data.ads.VmapInfo;
import player.playlist.model.ExternalText;
import player.events.AdBreakEndEvent;
import player.events.AdBreakStartEvent;
import app.sdk.api.model.events.AdBreakSchedule;
import player.events.AdBreakIgnoredEvent;
import player.events.AdBreaksEvent;
import player.events.AdCompanionsEvent;
import player.events.AdClickEvent;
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
import player.events.BeforePlayEvent;
import player.events.BeforeCompleteEvent;
import player.PauseReason;
import player.PlayReason;
import player.events.PlayerEvent;
import app.sdk.api.model.tracking.verification.AdVerification;
import app.sdk.core.json.AdParser;
import app.sdk.core.json.Companion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state of its own; the player handed to every event comes from EventParser, so
 * one factory builds events for one player.
 */
public final class AdEventFactory extends EventParser {
    /**
     * One shared instance is handed to every AdViewableImpressionEvent built here.
     */
    private static final AdParser adParser = new AdParser();

    /**
     * The cast below throws ClassCastException if anEvent is not an AdEventType. Each case number
     * matches one constant's ordinal, so reordering or inserting constants in AdEventType shifts
     * every mapping here.
     */
    @Override
    public final PlayerEvent parse(Enum anEvent, JSONObject data) throws JSONException {
        AdEventType theEvent = (AdEventType) anEvent;
        // Every case returns its event directly; only the default branch falls through to the null
        // return at the end.
        switch (theEvent.ordinal()) {
            case 0: {
                // Cases 0 to 2 share one shape: they parse the break timing and the ad client and
                // differ only in which event class receives them.
                AdTiming timeField = AdJsonHelper.parseTiming(data);
                final AdClient adSource = AdJsonHelper.parseClient(data);

                return new AdBreakStartEvent(this.player, timeField, adSource);
            }
            case 1: {
                AdTiming timeField = AdJsonHelper.parseTiming(data);
                final AdClient adSource = AdJsonHelper.parseClient(data);

                return new AdBreakEndEvent(this.player, timeField, adSource);
            }
            case 2: {
                AdTiming timeField = AdJsonHelper.parseTiming(data);
                final AdClient adSource = AdJsonHelper.parseClient(data);

                return new AdBreakIgnoredEvent(this.player, timeField, adSource);
            }
            case 3: {
                AdClient adSource = AdJsonHelper.parseClient(data);
                // Both keys are required here, so a click payload missing "tag" or "creativetype"
                // makes the whole parse throw JSONException.
                String tag = data.getString("tag");
                String creativeType = data.getString("creativetype");

                return new AdClickEvent(player, adSource, tag, creativeType);
            }
            case 4: {
                final String tag = data.getString("tag");

                // The companions array is required. An empty array yields an empty list rather
                // than null, and companions keep their array order.
                final JSONArray companionArray = data.getJSONArray("companions");
                final List<Companion> companions = new ArrayList<>();

                for (int ii = 0; ii < companionArray.length(); ii++) {
                    JSONObject companionJson = companionArray.getJSONObject(ii);
                    Companion parsedCompanion = Companion.fromJson(companionJson);

                    companions.add(parsedCompanion);
                }

                return new AdCompanionsEvent(
                    this.player,
                    tag,
                    companions
                );
            }
            case 5: {
                final AdClient adSource = AdJsonHelper.parseClient(data);
                // Unlike the click case, a missing tag or creative type is tolerated here and
                // becomes an empty string.
                final String tag = data.optString("tag", "");
                final String creativeType = data.optString("creativetype", "");

                return new AdCreativeStatusEvent(player, adSource, tag, creativeType);
            }
            case 6: {
                // The tag is preferred and the VMAP URL is the fallback, then "unknown". For
                // example, {"vmap":"v"} gives "v", and a payload with both keys gives the tag.
                String url = data.optString("tag", data.optString("vmap", "unknown"));
                String message = data.optString("message", "unknown");
                // Both codes use -1 as the sentinel when the key is absent, so callers can tell
                // that no code was sent.
                int errorCode = data.optInt("adErrorCode", -1);
                int code = data.optInt("code", -1);

                return new AdErrorEvent(player, url, message, errorCode, code);
            }
            case 7: {
                // The ad warning only ever reports the VMAP URL, never the tag.
                String url = data.optString("vmap", "unknown");
                String message = data.optString("message", "unknown");
                int errorCode = data.optInt("adErrorCode", -1);
                int code = data.optInt("code", -1);

                return new AdWarningEvent(player, url, message, errorCode, code);
            }
            case 8: {
                // Most impression fields are optional and default to null. Only "tag" is required
                // at the top level, plus "breakid" and "timeoffset" inside a vmap object when one
                // is present.
                AdTiming timeField = AdJsonHelper.parseTiming(data);
                String adSystem = data.optString("adsystem", null);
                String adTitle = data.optString("adtitle", null);
                String adId = data.optString("adId", null);
                String clickThrough = data.optString("clickThroughUrl", null);

                final AdClient adSource = AdJsonHelper.parseClient(data);
                String creativeType = data.optString("creativetype", null);
                String linear = data.optString("linear", null);
                JSONObject mediaInfo = data.optJSONObject("mediafile");
                // No mediafile object gives ExternalText(null). A mediafile without "file" gives
                // ExternalText(""), because optString without a default returns an empty string.
                ExternalText mediaUrl = mediaInfo != null ?
                        new ExternalText(mediaInfo.optString("file")) : new ExternalText(null);

                String tagUrl = data.getString("tag");
                String vastVersion = data.optString("vastversion", null);
                String wrapper = data.optString("wrapper", null);
                String creativeId = data.optString("creativeId", null);
                String creativeAdId = data.optString("creativeAdId", null);
                // podcount and sequence use -1 when absent, since these are primitive ints and
                // cannot hold null.
                int podcount = data.optInt("podcount", -1);
                int sequence = data.optInt("sequence", -1);

                VmapInfo vmapInfo = null;
                // Here vmap must be a JSON object. item stays a boxed Integer so that an absent
                // item is null rather than a fake number.
                if (data.has("vmap")) {
                    JSONObject theVmap = data.getJSONObject("vmap");
                    String id = theVmap.optString("id", null);
                    Integer item = theVmap.has("item") ? theVmap.getInt("item") : null;
                    String breakid = theVmap.getString("breakid");
                    String offset = theVmap.getString("timeoffset");
                    vmapInfo = new VmapInfo(id, item, breakid, offset);
                }

                String registry = data.optString("universalAdIdRegistry", null);
                String id = data.optString("universalAdIdValue", null);
                // Boolean is used as a tri-state: null when the key is absent, so "not sent" is
                // kept apart from false.
                Boolean conditionalAdOptOut = data.has("conditionalAdOptOut") ? data.getBoolean("conditionalAdOptOut") : null;

                JSONArray categoriesJson = data.optJSONArray("categories");
                String[] categories = null;
                // When the key is absent, categories stays null; an empty JSON array gives a
                // zero-length array. This matches what toStringArray does.
                if (categoriesJson != null) {
                    categories = new String[categoriesJson.length()];
                    for (int i = 0; i < categoriesJson.length(); i++) {
                        categories[i] = categoriesJson.getString(i);
                    }
                }

                Boolean mediaFileCompliance = data.has("mediaFileCompliance") ? data.getBoolean("mediaFileCompliance") : null;

                JSONArray nonComplianceReasonsJson = data.optJSONArray("nonComplianceReasons");
                String[] nonComplianceReasons = null;
                if (nonComplianceReasonsJson != null) {
                    nonComplianceReasons = new String[nonComplianceReasonsJson.length()];
                    for (int i = 0; i < nonComplianceReasonsJson.length(); i++) {
                        nonComplianceReasons[i] = nonComplianceReasonsJson.getString(i);
                    }
                }

                // Here skipoffset is null when absent. The meta case instead uses -1, and the
                // viewable-impression case uses 0.
                Integer skipoffset = data.has("skipoffset") ? data.getInt("skipoffset") : null;

                JSONArray adVerificationsJson = data.optJSONArray("adVerifications");
                // The list stays null when the key is absent. When the key is present, the list
                // exists but may end up empty if every entry is dropped.
                List<AdVerification> adVerifications = null;
                if (adVerificationsJson != null) {
                    adVerifications = new ArrayList<>();
                    for (int i = 0; i < adVerificationsJson.length(); i++) {
                        // Elements are expected to be objects. The cast sits outside the inner
                        // try, so only JSON lookup failures are absorbed there.
                        JSONObject adVerificationData = (JSONObject) adVerificationsJson.get(i);
                        AdVerification adVerification = null;
                        if (adVerificationData != null) {
                            // entries missing a required field are skipped
                            final List<String> notExecutedTrackers = new ArrayList<>();
                            // The required keys are vendor, verificationParameters,
                            // trackers.verificationNotExecuted and javaScriptResource.url. Each
                            // tracker element is cast to String.
                            try {
                                String vendor = adVerificationData.getString("vendor");
                                String parameters = adVerificationData.getString("verificationParameters");
                                JSONArray notExecutedJson = adVerificationData.getJSONObject("trackers")
                                        .getJSONArray("verificationNotExecuted");
                                for (int j = 0; j < notExecutedJson.length(); j++) {
                                    notExecutedTrackers.add((String) notExecutedJson.get(j));
                                }
                                String scriptUrl = adVerificationData.getJSONObject("javaScriptResource").getString("url");
                                adVerification = new AdVerification(vendor, scriptUrl, notExecutedTrackers, parameters);
                            } catch (JSONException ex) {
                                adVerification = null;
                            }
                        }
                        if (adVerification != null) {
                            adVerifications.add(adVerification);
                        }
                    }
                }

                // Arguments are positional and many share the same type, so their order must match
                // the AdImpressionEvent constructor exactly.
                return new AdImpressionEvent(
                        player, timeField, adSystem, adTitle,
                        adId, clickThrough,
                        adSource, creativeType, linear, mediaUrl,
                        tagUrl, vastVersion, wrapper,
                        vmapInfo, registry, id,
                        conditionalAdOptOut, categories,
                        mediaFileCompliance, nonComplianceReasons, creativeId,
                        creativeAdId, podcount, sequence, adVerifications,
                        skipoffset
                );
            }
            case 9: {
                final AdClient adSource = AdJsonHelper.parseClient(data);
                // Required keys in the meta case are adBreakId, adPlayId, viewable and type.
                // Everything else falls back to a default.
                String adBreakId = data.getString("adBreakId");
                String adPlayId = data.getString("adPlayId");
                String offset = data.optString("offset", "");
                String id = data.optString("id", null);
                String tagUrl = data.optString("tag", null);
                AdTiming timeField = AdJsonHelper.parseTiming(data);
                int sequence = data.optInt("sequence", -1);
                int witem = data.optInt("witem", -1);
                int wcount = data.optInt("wcount", -1);
                String adsystem = data.optString("adsystem", null);
                int skipoffset = data.optInt("skipoffset", -1);

                // The schedule is optional. Any failure inside it leaves scheduleExtension null,
                // but the rest of the meta event is still built.
                JSONObject scheduleJson = data.optJSONObject("adSchedule");
                AdBreakSchedule scheduleExtension = null;
                if (scheduleJson != null) {
                    // Round-tripping through a string builds a separate JSONObject, so unwrapping
                    // and reading it never touches the caller's data.
                    String adSchedule = scheduleJson.toString();
                    try {
                        JSONObject schedule = new JSONObject(adSchedule);
                        // The schedule may arrive either bare or wrapped once more under
                        // "adSchedule". For example,
                        // {"adSchedule":{"adSchedule":{"item":2,"breakid":"b","offset":"pre","tags":["t"]}}}
                        // unwraps to item 2 with tags ["t"].
                        if (schedule.has("adSchedule")) {
                            schedule = schedule.getJSONObject("adSchedule");
                        }
                        int item = schedule.getInt("item");
                        String breakid = schedule.getString("breakid");
                        String scheduleOffset = schedule.getString("offset");

                        JSONArray theTags = schedule.getJSONArray("tags");
                        final List<String> tags = new ArrayList<>();

                        for (int ii = 0; ii < theTags.length(); ii++) {
                            tags.add(theTags.getString(ii));
                        }

                        scheduleExtension = new AdBreakSchedule(
                                item, breakid, tags,
                                scheduleOffset
                        );
                    }
                    catch (JSONException ex) {
                        // A missing item, breakid, offset or tags array lands here, and no partial
                        // schedule is kept.
                        ex.printStackTrace();
                    }
                }

                String adtitle = data.optString("adtitle", null);
                String description = data.optString("description", null);
                String adId = data.optString("adId", null);
                String creativeId = data.optString("creativeId", null);
                String creativeAdId = data.optString("creativeAdId", null);
                Boolean conditionalAdOptOut = data.has("conditionalAdOptOut") ? data.getBoolean("conditionalAdOptOut") : null;
                // Here the VAST version is an int with a -1 sentinel, whereas the impression case
                // keeps it as a string.
                int vastversion = data.optInt("vastversion", -1);
                String clickThroughUrl = data.optString("clickThroughUrl", null);
                String linear = data.optString("linear", null);
                Boolean mediaFileCompliance = data.has("mediaFileCompliance") ? data.getBoolean("mediaFileCompliance") : null;
                // The result is null when the key is absent.
                String[] nonComplianceReasons = toStringArray(data.optJSONArray("nonComplianceReasons"));

                JSONObject mediaInfo = data.optJSONObject("mediafile");
                ExternalText mediaUrl = mediaInfo != null ?
                        new ExternalText(mediaInfo.optString("file")) : new ExternalText(null);

                // Any positive value counts as viewable: 1 gives true, while 0 or a negative value
                // gives false. A missing key throws.
                boolean viewable = data.getInt("viewable") > 0;
                String creativeType = data.optString("creativetype", null);
                String adMessage = data.optString("adMessage", null);

                // Companions are optional here and stay null when absent, unlike the companions
                // case where the array is required.
                List<Companion> parsedCompanions = null;
                JSONArray companionsJson = data.optJSONArray("companions");
                if (companionsJson != null) {
                    parsedCompanions = new ArrayList<>();
                    for (int i = 0; i < companionsJson.length(); i++) {
                        Companion adCompanion = Companion.fromJson(companionsJson.getJSONObject(i));
                        parsedCompanions.add(adCompanion);
                    }
                }
                String skipMessage = data.optString("skipMessage", null);
                String skipText = data.optString("skipText", null);
                String type = data.getString("type");
                String registry = data.optString("universalAdIdRegistry", null);
                String idValue = data.optString("universalAdIdValue", null);

                String[] categories = toStringArray(data.optJSONArray("categories"));

                return new AdMetaEvent(
                        this.player, adSource, adBreakId, adPlayId, offset,
                        id, tagUrl, timeField, sequence,
                        witem, wcount, adsystem, skipoffset,
                        scheduleExtension, adtitle, description, adId, creativeId,
                        creativeAdId, conditionalAdOptOut, vastversion, clickThroughUrl,
                        linear,   mediaFileCompliance, nonComplianceReasons, mediaUrl,
                        viewable, creativeType, categories,
                        adMessage, parsedCompanions, skipMessage, skipText, type,
                        registry, idValue);
            }
            case 10: {
                String creativeType = data.getString("creativetype");
                // Names are upper-cased with Locale.US so that case mapping does not depend on the
                // device locale; "paused" becomes PAUSED. A name with no matching constant throws
                // IllegalArgumentException, which is not caught, out of parse.
                String playerState = data.getString("newstate");
                PlayerState newState = PlayerState.valueOf(playerState.toUpperCase(Locale.US));

                String oldPlayerState = data.getString("oldstate");
                PlayerState oldState = PlayerState.valueOf(oldPlayerState.toUpperCase(Locale.US));

                String tag = data.getString("tag");

                String pauseReason = data.optString("pauseReason", "");
                // The reason defaults to UNKNOWN. An empty value keeps it, and an unrecognised
                // name is logged and also keeps UNKNOWN instead of failing the event.
                PauseReason reason = PauseReason.UNKNOWN;
                if (pauseReason != null && !pauseReason.isEmpty()) {
                    try {
                        reason = PauseReason.valueOf(pauseReason.toUpperCase(Locale.US));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }

                return new AdPauseEvent(player, creativeType, newState, oldState, tag, reason);
            }
            case 11: {
                String creativeType = data.getString("creativetype");
                String playerState = data.getString("newstate");
                PlayerState newState = PlayerState.valueOf(playerState.toUpperCase(Locale.US));

                String oldPlayerState = data.getString("oldstate");
                PlayerState oldState = PlayerState.valueOf(oldPlayerState.toUpperCase(Locale.US));

                String tag = data.getString("tag");

                String playReason = data.optString("playReason", "");
                PlayReason reason = PlayReason.UNKNOWN;
                // This mirrors the pause case: UNKNOWN unless the name matches a PlayReason
                // constant.
                if (playReason != null && !playReason.isEmpty()) {
                    try {
                        reason = PlayReason.valueOf(playReason.toUpperCase(Locale.US));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    }
                }

                // This key is all lower case, unlike the meta case's "adSchedule"; a payload using
                // the other spelling leaves the schedule null.
                if (data.has("adschedule")) {
                    JSONObject adSchedule = data.getJSONObject("adschedule");
                    // a schedule is always built; fields that failed to parse keep their defaults
                    int item = -1;
                    String breakid = "";
                    String scheduleOffset = "";
                    final List<String> tags = new ArrayList<>();
                    // Fields are read in order and the first failure stops the rest. For example,
                    // {"item":3,"breakid":"b","tags":["x"]} with no offset keeps item 3 and
                    // breakid "b" but leaves offset "" and tags empty, because the tags are copied
                    // only after offset is read.
                    try {
                        item = adSchedule.getInt("item");
                        breakid = adSchedule.getString("breakid");
                        JSONArray theTags = adSchedule.getJSONArray("tags");
                        scheduleOffset = adSchedule.getString("offset");

                        for (int ii = 0; ii < theTags.length(); ii++) {
                            tags.add(theTags.getString(ii));
                        }
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    AdBreakSchedule schedule = new AdBreakSchedule(
                            item, breakid, tags,
                            scheduleOffset
                    );

                    return new AdPlayEvent(player, creativeType, newState, oldState, tag, schedule, reason);
                }
                else {
                    return new AdPlayEvent(player, creativeType, newState, oldState, tag, null, reason);
                }
            }
            case 12: {
                AdTiming timeField = AdJsonHelper.parseTiming(data);
                final AdClient adSource = AdJsonHelper.parseClient(data);
                String offset = data.optString("offset", "");
                // A request needs a tag. The offset defaults to an empty string.
                String tag = data.getString("tag");

                return new AdRequestEvent(player, timeField, adSource, offset, tag);
            }
            case 13: {
                String tag = data.getString("tag");
                final AdClient adSource = AdJsonHelper.parseClient(data);

                // The adbreaks array itself is required; a missing array throws out of parse.
                JSONArray adBreaks = data.getJSONArray("adbreaks");
                List<AdBreakInfo> parsedBreaks = new ArrayList<>();
                for (int i = 0; i < adBreaks.length(); i++) {
                    // Each break is parsed on its own, so a malformed break is logged and skipped
                    // while the others are kept in order.
                    try {
                        JSONObject adBreak = adBreaks.getJSONObject(i);
                        // The break type and offset are optional and stay null when missing.
                        String type = adBreak.optString("type", null);
                        String offset = adBreak.optString("offset", null);

                        VmapInfo vmapInfo = null;
                        if (adBreak.has("vmap")) {
                            // Here vmap is read as text and parsed into its own JSONObject,
                            // whereas the impression case expects an embedded object.
                            final String theVmap = adBreak.getString("vmap");
                            JSONObject vmapJson = new JSONObject(theVmap);
                            String id = vmapJson.optString("id", null);
                            Integer item = vmapJson.has("item") ? vmapJson.getInt("item") : null;
                            String breakid = vmapJson.getString("breakid");
                            String timeOffset = vmapJson.getString("timeoffset");
                            vmapInfo = new VmapInfo(id, item, breakid, timeOffset);
                        }
                        parsedBreaks.add(new AdBreakInfo(type, offset, vmapInfo));
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }

                return new AdBreaksEvent(player, adSource, parsedBreaks, tag);
            }
            case 14: {
                final AdClient adSource = AdJsonHelper.parseClient(data);
                String creativeType = data.getString("creativetype");
                String tag = data.getString("tag");

                return new AdSkippedEvent(player, adSource, creativeType, tag);
            }

            case 15: {
                String url = data.getString("tag");
                String creativeType = data.getString("creativetype");

                return new AdStartedEvent(player, url, creativeType);
            }

            case 16: {
                final AdClient adSource = AdJsonHelper.parseClient(data);

                String creativeType = data.optString("creativetype", null);
                // Duration and position are required numbers, and sequence falls back to -1.
                double duration = data.getDouble("duration");
                double position = data.getDouble("position");
                int sequence = data.optInt("sequence", -1);
                String tag = data.getString("tag");

                return new AdTimeEvent(player, adSource, creativeType, duration, position, sequence, tag);
            }
            // No payload fields are read, so data may hold anything for this event.
            case 17: {
                return new BeforePlayEvent(this.player);
            }
            // Like the before-play case, this event carries only the player.
            case 18: {
                return new BeforeCompleteEvent(this.player);
            }
            case 19: {
                // The schedule is passed on as raw JSON, together with the shared parser, rather
                // than being converted here.
                JSONObject adScheduleJson = data.has("adschedule") ? data.getJSONObject("adschedule") : null;
                // The defaults here differ from the meta case: skipoffset 0, witem and wcount 0,
                // and viewable 1 rather than -1 sentinels.
                int skipOffset = data.has("skipoffset") ? data.getInt("skipoffset") : 0;
                String id = data.optString("id", null);
                String url = data.optString("tag", null);
                final AdClient adSource = AdJsonHelper.parseClient(data);
                AdTiming timeField = AdJsonHelper.parseTiming(data);
                String offset = data.optString("offset", null);
                int witem = data.optInt("witem", 0);
                int wcount = data.optInt("wcount", 0);
                String adBreakId = data.optString("adBreakId", null);
                String adPlayId = data.optString("adPlayId", null);
                int viewable = data.optInt("viewable", 1);
                String creativeType = data.optString("creativetype", null);
                String type = data.optString("type", null);

                return new AdViewableImpressionEvent(
                    player, skipOffset, adScheduleJson, id, url, adSource, timeField, offset, witem,
                    wcount, adBreakId, adPlayId, viewable, creativeType, type, adParser
                );
            }
            // Any ordinal without a case ends here, and parse returns null, so callers must handle
            // a null event.
            default: {
                new StringBuilder("I don't know how to create an event for id: ").append(theEvent.name());
            }
        }

        return null;
    }

    /**
     * A null input gives null, and an empty array gives a zero-length array. Elements keep their
     * order, so ["a","b"] becomes {"a","b"}.
     */
    private static String[] toStringArray(JSONArray json) throws JSONException {
        if (json != null) {
            String[] array = new String[json.length()];
            for (int ii = 0; ii < json.length(); ii++) {
                array[ii] = json.getString(ii);
            }
            return array;
        }

        return null;
    }
}
