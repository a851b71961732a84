/*
 * Turns playback events into player events, choosing by the enum constant's position from play
 * through playback rate change; other ordinals give null. State and reason strings are upper-cased
 * and looked up by enum name, so unknown names throw IllegalArgumentException. Required keys read
 * with get methods throw JSONException when they are absent.
 */
package ad.event.factory;

import webview.events.ErrorEvent;
import webview.events.PlaybackEventType;
import player.PauseReason;
import player.PlayerState;
import player.events.FirstFrameEvent;
import player.events.BufferEvent;
import player.events.BufferReason;
import player.events.IdleEvent;
import player.events.CompleteEvent;
import player.events.PauseEvent;
import player.events.PlaybackRateChangedEvent;
import player.events.PlayerEvent;
import player.events.PlayEvent;
import player.events.WarningEvent;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses player state events.
 */
public final class PlayerEventParser extends EventParser {
    @Override
    public final PlayerEvent parse(Enum e, JSONObject data) throws JSONException {
        PlaybackEventType event = (PlaybackEventType) e;

        // cases are the positions of the event type's constants
        switch (event.ordinal()) {
            case 0:
                PlayerState oldState = PlayerState.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                return new PlayEvent(player, oldState);

            case 1:
                PlayerState state = PlayerState.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                PauseReason resultReason = PauseReason.UNKNOWN;
                PauseReason[] reasons = PauseReason.values();
                String pausereason = data.getString("pauseReason");
                // Checks only the first seven PauseReason constants, in declaration order, and
                // takes the first whose matches accepts the string; with no match the reason stays
                // UNKNOWN.
                for (int i = 0; i < 7; i++) {
                    if (reasons[i].matches(pausereason)) {
                        resultReason = reasons[i];
                        break;
                    }
                }
                return new PauseEvent(player, state, resultReason);

            case 2:
                String oldstate = data.getString("oldstate");
                PlayerState bufferOldState = PlayerState.valueOf(oldstate.toUpperCase(Locale.US));
                String reason = data.getString("reason");
                // Both the old state and the buffer reason must be exact constant names once
                // upper-cased.
                BufferReason bufferReason = BufferReason.valueOf(reason.toUpperCase(Locale.US));
                return new BufferEvent(player, bufferOldState, bufferReason);

            case 3:
                PlayerState idleOldState = PlayerState.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                return new IdleEvent(player, idleOldState);

            case 4:
                return new CompleteEvent(player);

            case 5:
                double loadTime = data.optDouble("loadTime", 0.0);
                return new FirstFrameEvent(player, loadTime);

            case 6:
                String message = data.optString("message", "");
                // A missing code or exceptionIdentifier becomes -1 and a missing message an empty
                // string; the third constructor argument is always null here.
                int code = data.optInt("code", -1);
                int exceptionIdentifier = data.optInt("exceptionIdentifier", -1);
                return new ErrorEvent(player, message, null, exceptionIdentifier, code);

            case 7:
                String warningMessage = data.optString("message", "");
                int warningCode = data.optInt("code", -1);
                return new WarningEvent(player, warningMessage, warningCode);

            case 8:
                // Strict read: a missing or non-numeric playbackRate throws JSONException.
                double playbackRate = data.getDouble("playbackRate");
                return new PlaybackRateChangedEvent(player, playbackRate);

            default:
                return null;
        }
    }
}
