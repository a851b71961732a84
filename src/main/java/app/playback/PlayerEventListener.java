/*
 * Turns player callbacks into metadata events for the page and for ad handling. onMetadata sorts
 * metadata entries into ID3 frames and event messages, logs each group with the playback
 * lifecycle, gives event messages to the ad manager and passes ID3 frames to the MetaEventBridge.
 * onTracksChanged reads the selected track of type indexes 0 and 1, treated as video and audio,
 * and merges its format into the stored MediaMetadata. Every change to that stored value is sent
 * as JSON through the JsEventSender. The player passed in must in fact be a PlayerCore, or the
 * casts in onTracksChanged throw.
 */
package app.playback;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.video.VideoSize;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.PlayerHost;

import app.player.analytics.AdManager;
import app.core.sdk.ads.state.PlaybackLifecycle;
import app.player.events2.JsEventSender;
import app.player.events3.PlaybackListener;
import app.player.events3.PlayerCallback;
import player.AdsManager2;
import player.events.MetadataEvent;
import player.api.media.metadata.EventMessageEvent;
import player.api.media.metadata.Id3FrameEvent;
import player.metadata.model.MediaMetadata;
import json.mapping.MetadataJsonParser;
import webview.bridge.MetaEventBridge;

import java.util.ArrayList;
import java.util.List;

public final class PlayerEventListener implements PlayerCallback, PlaybackListener {

    private final JsEventSender eventSender;
    private final MetaEventBridge metaEvents;
    private final PlayerHost player;
    private final String playerId;
    private final PlaybackLifecycle playbackLifecycle;
    private AdManager adManager;
    /**
     * The last metadata sent, and the base for later track updates. It is null until the first
     * track change that passes its checks.
     */
    private MediaMetadata mediaInfo;
    private AdsManager2 playerApi;

    public PlayerEventListener(PlayerHost player,
                               JsEventSender eventSender,
                               MetaEventBridge metaEvents,
                               AdManager adManager,
                               String playerId,
                               AdsManager2 playerApi,
                               PlaybackLifecycle playbackLifecycle) {
        this.player = player;
        this.eventSender = eventSender;
        this.metaEvents = metaEvents;
        this.playerId = playerId;
        this.adManager = adManager;
        this.playerApi = playerApi;
        this.playbackLifecycle = playbackLifecycle;
    }

    /**
     * Replaces the stored metadata and then sends its JSON, so the page always gets the same value
     * that later updates build on.
     */
    private void storeMediaInfo(MediaMetadata.Builder builder) {
        mediaInfo = builder.build();
        eventSender.sendMetadata(playerId, new MetadataJsonParser().toJson(mediaInfo).toString());
    }

    @Override // ignore
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    public final void onMetadata(Metadata metadata) {
        // An empty or null batch sends nothing.
        if (metadata == null || metadata.length() == 0) {
            return;
        }

        List<Id3Frame> id3Frames = new ArrayList<>();
        MediaMetadata.Builder infoBuilder;

        List<EventMessage> eventMessages = new ArrayList<>();
        // Entries that are neither ID3 frames nor event messages are dropped.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof Id3Frame) {
                id3Frames.add((Id3Frame) entry);
            } else if (entry instanceof EventMessage) {
                eventMessages.add((EventMessage) entry);
            }
        }

        // Event messages are logged before the ad manager sees them.
        if (eventMessages.size() > 0) {
            playbackLifecycle.track(new EventMessageEvent(eventMessages));
            adManager.onEventMessages(eventMessages);
        }

        if (id3Frames.size() > 0) {
            playbackLifecycle.track(new Id3FrameEvent(id3Frames));

            // This builder starts empty, not from mediaInfo, and the result is not stored, so the
            // event carries only the ID3 frames and the stored metadata stays as it was.
            infoBuilder = new MediaMetadata.Builder();
            infoBuilder.setId3Frames(id3Frames);
            MetadataEvent metadataEvent = new MetadataEvent(playerApi, infoBuilder.build());
            metaEvents.onMetadata(metadataEvent);
        }
    }

    @Override // ignore
    public final void onError(Exception exc) {
    }

    @Override
    public final void onTracksChanged() {
        // update the stored media info with the selected video format
        List tracks = ((PlayerCore) player).getTracks(0);
        int selTrack = ((PlayerCore) player).getSelectedTrack(0);
        // The update runs only when the list holds more than one track and a track is selected, so
        // a stream with a single video track never sets the video fields.
        if (tracks.size() > 1 && selTrack >= 0) {
            Format selectedVideoTrack = (Format)tracks.get(selTrack);
            // push event that provides updated info (quality selection, bitrate, etc)
            MediaMetadata.Builder videoInfo = mediaInfo == null ? new MediaMetadata.Builder() : new MediaMetadata.Builder(mediaInfo);
            videoInfo.setVideoBitrate(selectedVideoTrack.bitrate);
            videoInfo.setFrameRate(selectedVideoTrack.frameRate);
            videoInfo.setHeight(selectedVideoTrack.height);
            videoInfo.setWidth(selectedVideoTrack.width);
            videoInfo.setFormatId(selectedVideoTrack.id);
            videoInfo.setVideoMimeType(selectedVideoTrack.sampleMimeType);
            storeMediaInfo(videoInfo);
        }

        // The same variable is reused for the audio list, read only after the video update has
        // stored its result.
        tracks = ((PlayerCore) player).getTracks(1);
        if (tracks.size() > 1) {
            int selAudioTrack = ((PlayerCore) player).getSelectedTrack(1);
            if (selAudioTrack >= 0) {
                Format selectedAudioTrack = (Format)tracks.get(selAudioTrack);
                // push event that provides updated info (audio quality selection, bitrate, etc)
                MediaMetadata.Builder audioInfo = mediaInfo == null ? new MediaMetadata.Builder() : new MediaMetadata.Builder(mediaInfo);
                audioInfo.setChannelCount(selectedAudioTrack.channelCount);
                audioInfo.setSampleRate(selectedAudioTrack.sampleRate);
                audioInfo.setAudioBitrate(selectedAudioTrack.bitrate);
                audioInfo.setLanguage(selectedAudioTrack.language);
                audioInfo.setAudioMimeType(selectedAudioTrack.sampleMimeType);
                storeMediaInfo(audioInfo);
            }
        }
    }

    @Override // ignore
    public final void onVideoSizeChanged(VideoSize dimensions) {
    }
}
