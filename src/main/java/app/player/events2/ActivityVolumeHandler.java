package app.player.events2;

import android.app.Activity;
import android.content.Context;

import media.base.pub.api.events.BeforePlayEvent;
import media.base.pub.api.events.CompleteEvent;
import media.base.pub.api.events.PauseEvent;
import media.base.pub.api.events.listeners.OnBeforePlayListener;
import media.base.pub.api.events.listeners.OnCompleteListener;
import media.base.pub.api.events.listeners.OnPauseListener;
import media.sdk.core.webview.events.dispatchers.AdEventDispatcher;
import media.sdk.core.webview.events.dispatchers.PlaybackEventDispatcher;
import media.sdk.core.webview.events.types.AdEventType;
import media.sdk.core.webview.events.types.PlaybackEventType;

/**
 * Volume keys control music during playback and go back to the default afterwards; contexts that
 * are not Activities are left alone.
 */
public final class ActivityVolumeHandler implements OnBeforePlayListener, OnCompleteListener, OnPauseListener {

  private Context context;

  public ActivityVolumeHandler(Context context, PlaybackEventDispatcher playerEvents, AdEventDispatcher adSource) {
    this.context = context;
    // BEFORE_PLAY comes from the ad dispatcher, so only its events set the music stream.
    adSource.addListener(AdEventType.BEFORE_PLAY, this);
    playerEvents.addListener(PlaybackEventType.COMPLETE, this);
    playerEvents.addListener(PlaybackEventType.PAUSE, this);
  }

  @Override
  public final void onComplete(CompleteEvent event) {
    // Integer.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, which hands volume keys back to
    // the system choice.
    Context act = this.context;
    if (act instanceof Activity) {
      ((Activity) act).setVolumeControlStream(Integer.MIN_VALUE);
      return;
    }
  }

  @Override
  public final void onBeforePlay(BeforePlayEvent event) {
    // 3 is AudioManager.STREAM_MUSIC, so volume keys adjust media volume.
    Context act = this.context;
    if (act instanceof Activity) {
      ((Activity) act).setVolumeControlStream(3);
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
