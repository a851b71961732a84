/*
 * Puts the SDK's player view on screen, records each event from the player's listeners, and starts
 * an autostarting two-item playlist. The Activity acts as its own LifecycleOwner. Each Android
 * callback forwards its matching Lifecycle event to the registry. On the way up the event is sent
 * after super, and on the way down it is sent before super, so observers see the owner's state
 * move in step with the Activity.
 */
package com.linmedia.newstouch.wala.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.player.api.core.events.EventType;
import app.player.core.api.config.PlayerConfig;
import player.AdsManager2;
import player.events.listeners.AdPlayListener;
import player.events.listeners.ErrorListener;
import player.events.listeners.PlayListener;
import player.events.listeners.PlaylistItemListener;
import player.events.listeners.TimeListener;
import player.playlist.model.PlaylistItem;
import player.ui.view.JwPlayerView;

/**
 * The start: shows the SDK's player view, gets its player, listens to its events and sets it up
 * with a two-item playlist. The Activity is the player's LifecycleOwner, so its pause, resume and
 * destroy reach the player.
 */
public class PlayerActivity extends Activity implements LifecycleOwner {
    private static final String TAG = "PlayerActivity";

    /**
     * The registry stays in its initial state until onCreate sends ON_CREATE.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /** What the listeners heard, in order. */
    public final List<String> heard = new ArrayList<>();
    /**
     * Both public fields stay null until onCreate runs.
     */
    public JwPlayerView playerView;
    public AdsManager2 player;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry is moved to CREATED before the view is built with this Activity as its
        // context.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        playerView = new JwPlayerView(this);
        setContentView(playerView);
        player = playerView.getAdsManager();

        // The listeners are registered before updateState, so events raised while the playlist is
        // set up can reach them.
        player.handleEvent(EventType.PLAYLIST_ITEM, (PlaylistItemListener) e -> heard("playlistItem " + e.getIndex()));
        player.handleEvent(EventType.PLAY, (PlayListener) e -> heard("play"));
        player.handleEvent(EventType.TIME, (TimeListener) e -> heard("time " + e.getPosition() + " / " + e.getDuration()));
        player.handleEvent(EventType.AD_PLAY, (AdPlayListener) e -> heard("adPlay " + e.getTag()));
        player.handleEvent(EventType.ERROR, (ErrorListener) e -> heard("error " + e.getCode() + " " + e.getMessage()));

        // An item's title is kept in mediaId and its media file in description (see PlaylistItem).
        List<PlaylistItem> playlist = Arrays.asList(
                new PlaylistItem.Builder().setMediaId("First clip").setDescription("https://example.com/first.mp4").build(),
                new PlaylistItem.Builder().setMediaId("Second clip").setDescription("https://example.com/second.mp4").build());
        // With autostart on, playback begins once the config is applied, and no separate play call
        // is needed.
        player.updateState(new PlayerConfig.Builder().playlist(playlist).autostart(true).build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        // Tear-down events are sent before super, mirroring the start-up callbacks.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    /**
     * Appends to the public list in arrival order and logs the same text at info level under TAG.
     */
    private void heard(String event) {
        heard.add(event);
        Log.i(TAG, event);
    }
}
