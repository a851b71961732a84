/*
 * Builds the settings menu's four submenu views as children, in the order quality, captions, audio
 * tracks and playback. Once its model arrives, it adds a row of tabs with Close at the end. Each
 * tab stays hidden until the model's submenu-state map marks its submenu TRUE. Quality and Audio
 * set the current submenu on the model directly, while Captions and Speed run their own open
 * tasks.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.PlaybackStateViewModel;
import player.ControlElement;
import player.ui.controls.OpenCaptionsSettingsTask;
import player.ui.controls.OpenPlaybackSettingsTask;
import player.ui.controls.SetVisibilityTask;

import java.util.Map;

/**
 * The settings menu, which holds the four submenus: a tab for each submenu on offer opens it, and
 * the menu shows the one open.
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

    @Override
    protected void addControls(BaseViewModel model) {
        // The cast means the model handed to this view must be a PlaybackStateViewModel.
        PlaybackStateViewModel menu = (PlaybackStateViewModel) model;
        LinearLayout tabs = new LinearLayout(getContext());
        addView(tabs, 1);
        // These Button locals shadow the submenu fields of the same names, so the observer below
        // toggles the tabs and not the submenu views.
        Button quality = tab(tabs, "Quality", () -> menu.setCurrentSubmenu(ControlElement.SETTINGS_QUALITY_SUBMENU));
        Button captions = tab(tabs, "Captions", new OpenCaptionsSettingsTask(menu));
        Button audio = tab(tabs, "Audio", () -> menu.setCurrentSubmenu(ControlElement.SETTINGS_AUDIOTRACKS_SUBMENU));
        Button rate = tab(tabs, "Speed", new OpenPlaybackSettingsTask(menu));
        tabs.addView(button("Close", new SetVisibilityTask(menu, false)));
        // Every emitted map resets all four tabs at once. A submenu missing from the map, or
        // mapped to anything but TRUE, is hidden: for example, a map holding only captions as TRUE
        // leaves just Captions and Close showing.
        menu.getSubmenuStates().observe(layout.lifecycleOwner, offered -> {
            Map states = (Map) offered;
            quality.setVisibility(Boolean.TRUE.equals(states.get(ControlElement.SETTINGS_QUALITY_SUBMENU)) ? VISIBLE : GONE);
            captions.setVisibility(Boolean.TRUE.equals(states.get(ControlElement.SETTINGS_CAPTIONS_SUBMENU)) ? VISIBLE : GONE);
            audio.setVisibility(Boolean.TRUE.equals(states.get(ControlElement.SETTINGS_AUDIOTRACKS_SUBMENU)) ? VISIBLE : GONE);
            rate.setVisibility(Boolean.TRUE.equals(states.get(ControlElement.SETTINGS_PLAYBACK_SUBMENU)) ? VISIBLE : GONE);
        });
    }

    /**
     * Tabs start GONE so none shows before the first state map arrives, and they line up in call
     * order ahead of Close.
     */
    private Button tab(LinearLayout tabs, String label, Runnable open) {
        Button tab = button(label, open);
        tab.setVisibility(View.GONE);
        tabs.addView(tab);
        return tab;
    }

    /**
     * Returning the view lets the constructor add a submenu and keep it in one step, and child
     * order follows call order.
     */
    private ControlView add(ControlView view) {
        addView(view);
        return view;
    }

    /** The playback-rate submenu. */
    public ControlView getPlaybackSubmenuView() {
        return playback;
    }

    /** The captions submenu. */
    public ControlView getCaptionsSubmenuView() {
        return captions;
    }

    /** The audio-track submenu. */
    public ControlView getAudioTracksSubmenuView() {
        return audioTracks;
    }

    /** The quality submenu. */
    public ControlView getQualitySubmenuView() {
        return quality;
    }
}
