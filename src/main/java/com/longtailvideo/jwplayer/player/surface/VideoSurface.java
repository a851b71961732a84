/*
 * Owns the video output view for a player. setupSurface builds an AspectRatioFrameLayout holding a
 * SurfaceView or TextureView with a black shutter view on top, and inserts it into the container.
 * prepareSurface creates the ready latch and schedules that build on the handler;
 * allowSurfaceAttach opens the latch, and only then does surfaceCallback hand the new Surface to
 * the player. onVideoSizeChanged maps the stretching setting to a posted resize task. player,
 * surfaceProvider and aspectRatioLayout are shared between the posted tasks and the surface
 * callbacks.
 */
package com.longtailvideo.jwplayer.player.surface;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoSize;
import com.longtailvideo.jwplayer.player.PlayerCore;
import com.longtailvideo.jwplayer.player.PlayerHost;
import com.longtailvideo.jwplayer.player.VideoOutput;

import core.api.player.view.PlayerContainerView;
import app.player.events2.PlaybackStateTracker;

import java.util.concurrent.CountDownLatch;

public class VideoSurface implements VideoOutput.PlayerViewListener {
    protected final Context context;
    protected final PlayerContainerView container;
    protected final Handler handler;
    protected final PlaybackStateTracker stateTracker;
    /**
     * Video track index saved while a placeholder surface is in use; -1 means none is saved.
     */
    protected int savedVideoTrack = -1;
    protected boolean placeholderActive;
    protected PlayerHost player;
    protected SurfaceProvider surfaceProvider; // nullable
    protected AspectRatioFrameLayout aspectRatioLayout; // nullable
    /**
     * A new latch is created on each prepareSurface call, and surface creation waits on it.
     */
    CountDownLatch ready;
    /**
     * Set by forceVisible; it keeps setupSurface from hiding the layout and is reset when
     * PlaceholderVideoSurface releases the surface.
     */
    boolean forcedVisible = false;
    /**
     * Opaque black view stacked above the video inside the layout.
     */
    private View shutterView;
    private SurfaceCallback surfaceCallback = new SurfaceCallback() {

        @Override
        public final void onSurfaceCreated() {
            try {
                // If there is no latch yet, a newly created surface is not attached here;
                // attachSurface can attach it later.
                if (VideoSurface.this.ready != null) {
                    // Blocks the calling thread until allowSurfaceAttach counts the latch down.
                    VideoSurface.this.ready.await();
                    if (VideoSurface.this.player != null) {
                        ((PlayerCore) VideoSurface.this.player).setVideoSurface(VideoSurface.this.surfaceProvider.getSurface());
                    }
                }
            } catch (InterruptedException e) {
                // If the wait is interrupted, the surface is not attached.
                e.printStackTrace();
            }
        }

        @Override
        public final void onSurfaceDestroyed() {
            // Lets the player stop rendering into a surface that is about to go away.
            if (VideoSurface.this.player != null) {
                ((PlayerCore) VideoSurface.this.player).setVideoSurface(null);
            }
        }
    };

    public VideoSurface(Context context, PlayerContainerView view, Handler handler, PlaybackStateTracker stateTracker) {
        this.context = context;
        this.container = view;
        this.handler = handler;
        this.stateTracker = stateTracker;
    }

    /**
     * Replaces surfaceProvider, shutterView and aspectRatioLayout with fresh instances without
     * removing an older layout; callers run it through handler.post.
     */
    public static void setupSurface(VideoSurface videoSurface, boolean useTextureView, boolean hideImmediately) {
        int i;
        SurfaceProvider surfaceProvider;
        // -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER; the same params object is reused
        // for the layout, the surface view and the shutter.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        videoSurface.aspectRatioLayout = new AspectRatioFrameLayout(videoSurface.context);
        videoSurface.aspectRatioLayout.setLayoutParams(layoutParams);
        Context context = videoSurface.context;
        if (useTextureView) {
            surfaceProvider = new TextureViewProvider(context);
        } else {
            surfaceProvider = new SurfaceViewProvider(context);
        }
        videoSurface.surfaceProvider = surfaceProvider;
        videoSurface.surfaceProvider.getView().setLayoutParams(layoutParams);
        // From here on, surface events from the new view reach surfaceCallback.
        videoSurface.surfaceProvider.setCallback(videoSurface.surfaceCallback);

        videoSurface.shutterView = new View(videoSurface.context);
        videoSurface.shutterView.setBackgroundColor(-16777216); // 0xFF000000, opaque black
        videoSurface.shutterView.setLayoutParams(layoutParams);

        videoSurface.aspectRatioLayout.addView(videoSurface.surfaceProvider.getView());
        // Added after the surface view, so it is drawn on top and can cover the video.
        videoSurface.aspectRatioLayout.addView(videoSurface.shutterView);
        int lastLayout = -1;
        // The new layout goes just after the last existing AspectRatioFrameLayout, or at index 0
        // when there is none (lastLayout = -1).
        for (i = 0; i < videoSurface.container.getChildCount(); i++) {
            // Example: with children [poster, AspectRatioFrameLayout, controls], lastLayout ends
            // at 1 and the new layout is inserted at index 2.
            if (videoSurface.container.getChildAt(i) instanceof AspectRatioFrameLayout) {
                lastLayout = i;
            }
        }
        // A forceVisible call wins over a request to hide.
        if (hideImmediately && !videoSurface.forcedVisible) {
            videoSurface.aspectRatioLayout.setVisibility(View.GONE);
        }
        videoSurface.container.addView(videoSurface.aspectRatioLayout, lastLayout + 1);
    }

    public final void prepareSurface(boolean hideUntilVisible) {
        // Replaced on every call, so a later allowSurfaceAttach releases only the newest latch.
        this.ready = new CountDownLatch(1);
        // A view is built only when none exists and no placeholder is active; in the placeholder
        // case restoreSurface builds it later.
        if (this.surfaceProvider == null && !this.placeholderActive) {
            boolean useTextureView = stateTracker.model.useTextureView;
            this.handler.post(() -> setupSurface(this, useTextureView, hideUntilVisible));
        }
    }

    /**
     * Requires prepareSurface to have run, because ready is assigned only there.
     */
    public final void allowSurfaceAttach() {
        this.ready.countDown();
    }

    public final void setShutterVisibility(int visibility) {
        // Applied on the handler, and ignored if setupSurface has not built the shutter yet.
        handler.post(() -> {
            View shutter = shutterView;
            if (shutter != null) {
                shutter.setVisibility(visibility);
            }
        });
    }

    public final void onVideoSizeChanged(VideoSize videoSize) {
        int width = videoSize.width;
        int height = videoSize.height;
        int rotation = videoSize.unappliedRotationDegrees;
        float pixelRatio = videoSize.pixelWidthHeightRatio;
        (new StringBuilder("onVideoSizeChanged(")).append(width).append(", ").append(height).append(", ").append(rotation).append(", ").append(pixelRatio).append(")");
        // Example: 1920x1080 with pixel ratio 1.0 gives about 1.778, and 1440x1080 with ratio
        // 1.333 gives about 1.777; a height of 0 falls back to 1.0.
        float aspectRatio = height != 0 ? ((float) width) * pixelRatio / ((float) height) : 1.0f;
        String scaleType = stateTracker.model.stretching;
        // A missing stretching value is treated as "uniform".
        if (scaleType == null) {
            scaleType = "uniform";
        }
        switch (scaleType) {
            case "uniform":
            case "none":
                this.handler.post(new FitAspectRatioTask(this, aspectRatio));
                break;
            case "fill":
                this.handler.post(new ZoomAspectRatioTask(this, aspectRatio));
                break;
            case "exactfit":
                this.handler.post(new FillResizeTask(this));
                break;
            // Any other stretching value leaves the layout unchanged.
            default:
                break;
        }
    }

    public final void setPlayer(PlayerHost player) {
        this.player = player;
    }

    /**
     * Unlike surfaceCallback, this attaches at once without waiting on ready, and only a valid
     * surface is attached; it assumes a player has been set.
     */
    public final void attachSurface() {
        if (this.surfaceProvider != null) {
            Surface surface = this.surfaceProvider.getSurface();
            if (surface != null && surface.isValid()) {
                ((PlayerCore) this.player).setVideoSurface(surface);
            }
        }
    }

    public final void forceVisible() {
        // The flag is set first, so a layout built later is also kept visible.
        this.forcedVisible = true;
        if (this.aspectRatioLayout != null) {
            this.aspectRatioLayout.setVisibility(View.VISIBLE);
        }
    }
}
