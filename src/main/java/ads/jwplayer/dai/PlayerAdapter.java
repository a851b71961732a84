/*
 * Implements IMA's VideoStreamPlayer on top of the JW player controls and its ExoPlayer. The
 * constructor subscribes to provider changes, playlist item events and play events; provider
 * changes and onReady in turn subscribe the adapter to the current player, so ExoPlayer metadata
 * reaches onMetadata. Play and playlist item events toggle contentStarted, which gates
 * getContentProgress. loadUrl infers the stream's content type and tells the web plugin the DAI
 * request finished. Pause, resume and seek go to the player controls, and the callbacks IMA
 * registers receive ID3 TXXX and event message text.
 */
package ads.jwplayer.dai;

import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.longtailvideo.jwplayer.player.JwPlayer;
import com.longtailvideo.jwplayer.player.ExoPlayerController;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.PlayerHost;

import player.events.PlaylistItemEvent;
import player.events.PlayEvent;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.PlayListener;
import app.player.control.ControllablePlayer;
import app.player.control.PlayerControls;
import app.player.javascript.ActiveProviderTracker;
import app.player.javascript.ProviderChangeSource;
import app.player.events3.ReadyListener;
import sdk.core.base.web.events.source.PlayerEventSource;
import webview.events.PlaybackEventType;
import sdk.core.base.web.events.type.PlaylistEventType;
import app.playback.MediaProvider;
import com.google.android.exoplayer2.util.Util;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Gives IMA DAI access to content playback and forwards stream metadata to its callbacks.
 */
public final class PlayerAdapter implements
    VideoStreamPlayer,
    Player.Listener,
    ProviderChangeSource.ProviderListener,
    PlayListener,
    PlaylistItemListener,
    ReadyListener {

  /**
   * Package-visible so DaiBridge.destroy can remove this adapter from provider changes.
   */
  final ProviderChangeSource providerSource;
  /**
   * List shared by addCallback, removeCallback and onMetadata.
   */
  private final List<VideoStreamPlayerCallback> callbacks;
  private final ControllablePlayer playerControls;
  /**
   * Set by DaiBridge.loadStream and cleared by loadUrl, so each stream request notifies the web
   * layer at most once.
   */
  DaiStreamManager.DaiCallbackTarget pendingCallback;
  PlayerHost player;
  /**
   * Reused buffer that Timeline.getPeriod fills on each HLS progress query, so no allocation
   * happens per poll.
   */
  private Timeline.Period timelinePeriod;
  /**
   * Inferred in loadUrl; until then it holds the constructor's initial value. Only the HLS value
   * changes how progress is computed.
   */
  private int contentType;
  /**
   * True between a play event and the next playlist item event.
   */
  private boolean contentStarted;
  JwPlayer jwPlayer;
  private final DaiStreamManager.DaiPluginCallbacks pluginCallbacks;

  public PlayerAdapter(
      List<VideoStreamPlayerCallback> callbacks,
      DaiStreamManager.DaiPluginCallbacks pluginCallbacks,
      ProviderChangeSource providerSource,
      PlayerEventSource playlistEvents,
      PlayerEventSource playbackEvents,
      ControllablePlayer playerControls) {
    this.timelinePeriod = new Timeline.Period();
    this.contentType = 3;
    this.contentStarted = false;
    this.pluginCallbacks = pluginCallbacks;
    this.callbacks = callbacks;
    this.providerSource = providerSource;
    this.playerControls = playerControls;

    ((ActiveProviderTracker) this.providerSource).addListener(this);

    ((PlayerEventSource) playlistEvents).addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    ((PlayerEventSource) playbackEvents).addListener(PlaybackEventType.PLAY, this);
  }

  /**
   * Follows the active provider by attaching this adapter as a listener on its player; resume
   * later uses the stored player to restore its surface.
   */
  @Override
  public void onProviderChanged(MediaProvider provider) {
    this.jwPlayer = provider.getPlayer();
    jwPlayer.addListener(this);
  }

  /**
   * Registers on the underlying ExoPlayer so Player.Listener callbacks, onMetadata among them,
   * reach this adapter; the host is kept for progress queries.
   */
  @Override
  public void onReady(PlayerHost playerHost) {
    ((PlayerCore) playerHost).exoPlayer.addListener(this);
    this.player = playerHost;
  }

  @Override
  public VideoProgressUpdate getContentProgress() {
    // Before the player is ready, or before playback of the current item starts, IMA is told the
    // time is not ready.
    if (this.player == null || !this.contentStarted) {
      return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    long position = ((PlayerCore) this.player).getPosition();

    // Correct progress values
    if (this.contentType == C.CONTENT_TYPE_HLS) {
      position = ((PlayerCore) this.player).getPosition();
      Timeline timeline = ((PlayerCore) this.player).exoPlayer.getCurrentTimeline();
      if (!timeline.isEmpty()) {
        timeline.getPeriod(
            ((PlayerCore) this.player).exoPlayer.getCurrentPeriodIndex(), this.timelinePeriod);
        position -= this.timelinePeriod.getPositionInWindowMs();
      }

    }

    // Duration is reported unadjusted.
    return new VideoProgressUpdate(position, ((PlayerCore) this.player).getDuration());
  }

  /**
   * Called by IMA with the stream URL. It does nothing unless a request is pending, so type
   * inference and the web notification happen once per request.
   */
  @Override
  public void loadUrl(String url, List list) {
    String fileName;
    if (this.pendingCallback != null) {
      fileName = Uri.parse(url).getLastPathSegment();
      String contentType;
      // The first match wins and each test is a substring check, so order matters: mp4_index.m3u8
      // contains both mp4 and m3u8 but is treated as HLS because m3u8 is tested first. A URL
      // without a path segment falls through to UNKNOWN.
      if (fileName != null && fileName.toLowerCase(java.util.Locale.US).contains("mpd")) {
        contentType = "application/dash+xml";
      } else if (fileName != null && fileName.toLowerCase(java.util.Locale.US).contains("m3u8")) {
        contentType = "application/x-mpegURL";
      } else if (fileName != null && fileName.toLowerCase(java.util.Locale.US).contains("ism")) {
        contentType = "application/vnd.ms-sstr+xml";
      } else if (fileName != null && fileName.toLowerCase(java.util.Locale.US).contains("webm")) {
        contentType = "video/webm";
      } else if (fileName != null && fileName.toLowerCase(java.util.Locale.US).contains("mp4")) {
        contentType = "video/mp4";
      } else if (fileName != null && fileName.toLowerCase(java.util.Locale.US).contains("m4a")) {
        contentType = "audio/m4a";
      } else if (fileName != null && fileName.toLowerCase(java.util.Locale.US).contains("mpa")) {
        contentType = "audio/mpeg";
      } else if (fileName != null && fileName.toLowerCase(java.util.Locale.US).contains("mp3")) {
        contentType = "audio/mp3";
      } else {
        contentType = "UNKNOWN";
      }

      // getContentProgress compares this inferred type against HLS.
      this.contentType = Util.inferContentTypeForUriAndMimeType(Uri.parse(url), contentType);

      // The URL is JSON-quoted so it forms a valid JavaScript string literal inside the call.
      fileName = "playerInstance.plugins.daiPluginSdk.finishedDaiRequest("
          + JSONObject.quote(url) + ", true);";
      ((BridgeCallback) this.pendingCallback).bridge.jsExecutor.load(fileName, true, true);
      this.pendingCallback = null;
    }

  }

  @Override
  public void addCallback(VideoStreamPlayerCallback callback) {
    this.callbacks.add(callback);
  }

  /**
   * Marks content as started, so progress reporting begins.
   */
  @Override
  public void onPlay(PlayEvent playbackStartEvent) {
    this.contentStarted = true;
  }

  /**
   * A new item hides progress again until its play event arrives.
   */
  @Override
  public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    this.contentStarted = false;
  }

  @Override
  public void pause() {
    ((PlayerControls) this.playerControls).pause();
  }

  /**
   * The surface is restored only once a provider change has supplied a JwPlayer.
   */
  @Override
  public void resume() {
    ((PlayerControls) this.playerControls).play();
    if (this.jwPlayer != null) {
      ((ExoPlayerController) this.jwPlayer).restoreSurface();
    }
  }

  /**
   * The seek goes through the player controls using the time IMA passes in milliseconds.
   */
  @Override
  public void seek(long timeMs) {
    ((PlayerControls) this.playerControls).seekTo(timeMs);

    DaiStreamManager.DaiPluginCallbacks pluginCallbacks = this.pluginCallbacks;
    if (pluginCallbacks != null) {
      Objects.requireNonNull((NoOpPluginCallbacks) pluginCallbacks);
    }
  }

  @Override
  public void onAdBreakStarted() {
    DaiStreamManager.DaiPluginCallbacks pluginCallbacks = this.pluginCallbacks;
    if (pluginCallbacks != null) {
      Objects.requireNonNull((NoOpPluginCallbacks) pluginCallbacks);
    }
  }

  @Override
  public void onAdBreakEnded() {
    DaiStreamManager.DaiPluginCallbacks pluginCallbacks = this.pluginCallbacks;
    if (pluginCallbacks != null) {
      Objects.requireNonNull((NoOpPluginCallbacks) pluginCallbacks);
    }

  }

  @Override
  public void onAdPeriodStarted() {
    DaiStreamManager.DaiPluginCallbacks pluginCallbacks = this.pluginCallbacks;
    if (pluginCallbacks != null) {
      Objects.requireNonNull((NoOpPluginCallbacks) pluginCallbacks);
    }
  }

  @Override
  public void onAdPeriodEnded() {
    DaiStreamManager.DaiPluginCallbacks pluginCallbacks = this.pluginCallbacks;
    if (pluginCallbacks != null) {
      Objects.requireNonNull((NoOpPluginCallbacks) pluginCallbacks);
    }
  }

  /**
   * Volume is always reported as 100, whatever level the player is at.
   */
  @Override
  public int getVolume() {
    return 100;
  }

  /**
   * Forwards the text of ID3 TXXX frames and of event messages to the registered callbacks.
   */
  @Override
  @SuppressFBWarnings(
      value = "DM_DEFAULT_ENCODING",
      justification =
          "Code is copied directly from Google's example implementation"
  )
  public void onMetadata(Metadata entryMetadata) {
    // Entries are processed in order, and each callback receives every matching text; text frames
    // other than TXXX and all other entry types are skipped.
    for (int i = 0; i < entryMetadata.length(); i++) {
      Metadata.Entry metadataEntry = entryMetadata.get(i);
      if (metadataEntry instanceof TextInformationFrame) {
        TextInformationFrame textInformationFrame = (TextInformationFrame) metadataEntry;
        if ("TXXX".equals(textInformationFrame.id)) {
          for (VideoStreamPlayerCallback callback : callbacks) {
            callback.onUserTextReceived(textInformationFrame.value);
          }
        }
      } else if (metadataEntry instanceof EventMessage) {
        EventMessage eventMessage = (EventMessage) metadataEntry;
        // The bytes are decoded with the platform default charset.
        String messageString = new String(eventMessage.messageData);
        for (VideoStreamPlayerCallback callback : callbacks) {
          callback.onUserTextReceived(messageString);
        }
      }
    }
  }

  @Override
  public void removeCallback(VideoStreamPlayerCallback callback) {
    this.callbacks.remove(callback);
  }

}
