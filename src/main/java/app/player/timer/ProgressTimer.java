package app.player.timer;

import ads.jwplayer.ima.AdEventReporter;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.PlayerHost;

/**
 * Every 100ms, reads the player's position and duration and sends each in seconds
 * to the progress listener.
 */
public final class ProgressTimer extends android.os.CountDownTimer {
  private final PlayerHost player;
  private final AdEventReporter progressListener;

  public ProgressTimer(PlayerHost player, AdEventReporter progressListener) {
    // Runs for Long.MAX_VALUE milliseconds, ticking every 100ms.
    super(Long.MAX_VALUE, 100 /*ms*/);
    this.player = player;
    this.progressListener = progressListener;
  }


  @Override
  public void onTick(long updateMilli) {
    // sends position and duration as seconds with decimals
    PlayerCore core = (PlayerCore) player;
    double position = core.getPosition() / 1000.0;
    double duration = core.getDuration() / 1000.0;
    progressListener.sendProgress(position, duration);
  }

  @Override
  public void onFinish() {}
}
