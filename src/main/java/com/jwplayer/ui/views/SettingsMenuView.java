package com.jwplayer.ui.views;

import android.content.Context;

import player.ControlElement;

/**
 * The settings menu, which holds the four submenus.
 */
public final class SettingsMenuView extends ControlView {
    private final ControlView playback;
    private final ControlView captions;
    private final ControlView audioTracks;
    private final ControlView quality;

    public SettingsMenuView(Context context) {
        super(context, ControlElement.SETTINGS_MENU);
        quality = add(new ControlView(context, ControlElement.SETTINGS_QUALITY_SUBMENU));
        captions = add(new ControlView(context, ControlElement.SETTINGS_CAPTIONS_SUBMENU));
        audioTracks = add(new ControlView(context, ControlElement.SETTINGS_AUDIOTRACKS_SUBMENU));
        playback = add(new ControlView(context, ControlElement.SETTINGS_PLAYBACK_SUBMENU));
    }

    private ControlView add(ControlView view) {
        addView(view);
        return view;
    }

    /** The playback-rate submenu. */
    public ControlView g() {
        return playback;
    }

    /** The captions submenu. */
    public ControlView h() {
        return captions;
    }

    /** The audio-track submenu. */
    public ControlView i() {
        return audioTracks;
    }

    /** The quality submenu. */
    public ControlView j() {
        return quality;
    }
}
