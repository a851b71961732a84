/*
 * Routes quality level events to the app's listeners. On the handler's thread, the base class
 * calls call for each listener registered under a QualityEventType, in the order they were added,
 * and call casts the pair for that type.
 */
package sdk.core.base.web.events.source;

import android.os.Handler;

import player.events.LevelsChangedEvent;
import player.events.PlayerEvent;
import player.events.QualityLevelsEvent;
import player.events.VisualQualityEvent;
import player.events.listeners.LevelsChangedListener;
import player.events.listeners.LevelsListener;
import player.events.listeners.VisualQualityListener;
import webview.events.QualityEventType;

/**
 * Hands the quality level events (QualityEventType) to the listeners registered for each type.
 */
public final class QualityEventSource extends PlayerEventSource {

    public QualityEventSource(Handler handler) {
        super(handler);
    }

    @Override
    protected void call(Enum type, Object listener, PlayerEvent event) {
        switch ((QualityEventType) type) {
            // The LEVELS type calls onQualityLevels with a QualityLevelsEvent, so the method name
            // differs from the type's name.
            case LEVELS:
                ((LevelsListener) listener).onQualityLevels((QualityLevelsEvent) event);
                break;
            case LEVELS_CHANGED:
                ((LevelsChangedListener) listener).onLevelsChanged((LevelsChangedEvent) event);
                break;
            case VISUAL_QUALITY:
                ((VisualQualityListener) listener).onVisualQuality((VisualQualityEvent) event);
                break;
            default:
                // Other types reach no listener.
                break;
        }
    }
}
