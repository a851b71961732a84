/*
 * Routes an activity's hardware volume keys to the music stream when playback is about to start,
 * and hands them back to the default stream on pause or completion. The constructor subscribes the
 * handler to the ad source's before-play event and to the playback source's complete and pause
 * events. Each callback does nothing when the stored context is not an Activity.
 */
package app.player.events2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import player.events.BeforePlayEvent;
import player.events.CompleteEvent;
import player.events.PauseEvent;
import player.events.listeners.BeforePlayListener;
import player.events.listeners.CompleteListener;
import player.events.listeners.PauseListener;
import sdk.core.base.web.events.source.AdEventSource;
import sdk.core.base.web.events.source.PlaybackEventSource;
import sdk.core.base.web.events.type.AdEventType;
import webview.events.PlaybackEventType;

public final class ActivityVolumeHandler implements BeforePlayListener, CompleteListener, PauseListener {

  private Context context;

  public ActivityVolumeHandler(Context context, PlaybackEventSource playerEvents, AdEventSource adSource) {
    this.context = context;
    // Before-play is taken from the ad source, while complete and pause come from the playback
    // source.
    adSource.addListener(AdEventType.BEFORE_PLAY, this);
    playerEvents.addListener(PlaybackEventType.COMPLETE, this);
    playerEvents.addListener(PlaybackEventType.PAUSE, this);
  }

  @Override
  public final void onComplete(CompleteEvent event) {
    Context act = this.context;
    if (act instanceof Activity) {
      ((Activity) act).setVolumeControlStream(Integer.MIN_VALUE);
      return;
    }
  }

  @Override
  public final void onBeforePlay(BeforePlayEvent event) {
    Context act = this.context;
    if (act instanceof Activity) {
      ((Activity) act).setVolumeControlStream(AudioManager.STREAM_MUSIC);
      return;
    }
  }

  @Override
  public final void onPause(PauseEvent event) {
    Context act = this.context;
    if (act instanceof Activity) {
      ((Activity) act).setVolumeControlStream(Integer.MIN_VALUE);
      return;
    }
  }
}
