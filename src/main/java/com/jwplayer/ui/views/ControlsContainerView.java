package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import player.ControlElement;

/**
 * The native controls: one view per control element, stacked. The container is itself the view
 * of the controls container element, and the settings menu view holds the submenus.
 */
public final class ControlsContainerView extends ControlView {
    private final CastMenuView casting;
    private final ControlView centerControls;
    private final ControlView sideSeek;
    private final ControlView controlbar;
    private final ControlView error;
    private final SettingsMenuView settingsMenu;
    private final ControlView nextUp;
    private final ControlView overlay;
    private final PlaylistView playlist;
    private final ChaptersView chapters;
    private final ControlView ads;
    /** Taken off screen by the page's controls event. */
    private boolean offByPage;

    public ControlsContainerView(Context context) {
        this(context, null);
    }

    public ControlsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs, ControlElement.PLAYER_CONTROLS_CONTAINER);
        overlay = add(new ControlView(context, ControlElement.OVERLAY));
        centerControls = add(new ControlView(context, ControlElement.CENTER_CONTROLS));
        sideSeek = add(new ControlView(context, ControlElement.SIDE_SEEK));
        nextUp = add(new ControlView(context, ControlElement.NEXT_UP));
        error = add(new ControlView(context, ControlElement.ERROR));
        controlbar = add(new ControlView(context, ControlElement.CONTROLBAR));
        settingsMenu = add(new SettingsMenuView(context));
        chapters = add(new ChaptersView(context));
        playlist = add(new PlaylistView(context));
        casting = add(new CastMenuView(context));
        ads = add(new ControlView(context, ControlElement.ADS_CONTROL));
    }

    /**
     * The player controller shows the container once the page is ready (its model is never
     * attached): here it only goes off screen while the page turns the controls off, and comes
     * back when the page turns them on.
     */
    @Override
    protected void refreshVisibility() {
        boolean off = Boolean.FALSE.equals(viewModel.stateLive.getValue());
        if (off != offByPage) {
            offByPage = off;
            setVisibility(off ? GONE : VISIBLE);
        }
    }

    private <T extends ControlView> T add(T view) {
        addView(view);
        return view;
    }

    public CastMenuView getCastingMenuView() {
        return casting;
    }

    public ControlView getCenterControlsView() {
        return centerControls;
    }

    public ControlView getSideSeekView() {
        return sideSeek;
    }

    public ControlView getControlbarView() {
        return controlbar;
    }

    public ControlView getErrorView() {
        return error;
    }

    public SettingsMenuView getSettingsMenuView() {
        return settingsMenu;
    }

    public ControlView getNextUpView() {
        return nextUp;
    }

    public ControlView getOverlayView() {
        return overlay;
    }

    public PlaylistView getPlaylistView() {
        return playlist;
    }

    public ChaptersView getChaptersView() {
        return chapters;
    }

    public ControlView getAdsControlView() {
        return ads;
    }
}
