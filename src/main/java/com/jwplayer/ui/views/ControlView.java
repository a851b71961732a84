package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.player.viewmodel.AdBreakViewModel;
import app.player.viewmodel.AdViewModel;
import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.CastViewModel;
import app.player.viewmodel.ErrorViewModel;
import app.player.viewmodel.MediaInfoViewModel;
import app.player.viewmodel.NextUpViewModel;
import app.player.viewmodel.PlaybackViewModel;
import app.player.viewmodel.PlayerViewModel;
import app.player.viewmodel.SubmenuViewModel;
import player.ControlElement;
import player.ui.controls.ControlsLayout;
import player.ui.controls.ControlsView;
import player.ui.controls.viewmodel.SideSeekViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One control on screen, in its plainest form: shown while its view model is attached, with a line
 * of text giving what the view model's LiveData hold. The view model comes from the layout when
 * the view is first updated.
 */
public class ControlView extends LinearLayout implements ControlsView {
    public final ControlElement element;
    public final TextView text;
    protected BaseViewModel viewModel;
    private final List<Object> values = new ArrayList<>();

    public ControlView(Context context, ControlElement element) {
        this(context, null, element);
    }

    /** As inflated from a layout, which gives its attributes (its id). */
    public ControlView(Context context, AttributeSet attrs, ControlElement element) {
        super(context, attrs);
        this.element = element;
        setOrientation(VERTICAL);
        setVisibility(GONE);
        text = new TextView(context);
        addView(text);
    }

    @Override
    public void update(ControlsLayout layout) {
        viewModel = (BaseViewModel) layout.controllers.get(element);
        viewModel.getAttachedState().observe(layout.lifecycleState,
                attached -> setVisibility(Boolean.TRUE.equals(attached) ? VISIBLE : GONE));
        List<LiveData> shown = shownData(viewModel);
        for (int i = 0; i < shown.size(); i++) {
            final int index = i;
            values.add(null);
            shown.get(i).observe(layout.lifecycleState, value -> {
                values.set(index, value);
                text.setText(values.toString());
            });
        }
    }

    /** The LiveData whose values the view shows, in order. */
    protected List<LiveData> shownData(BaseViewModel model) {
        if (model instanceof ErrorViewModel) {
            ErrorViewModel error = (ErrorViewModel) model;
            return Arrays.asList(error.getErrorMessageData(), error.getErrorCodeData());
        }
        if (model instanceof SubmenuViewModel) {
            SubmenuViewModel submenu = (SubmenuViewModel) model;
            return Arrays.asList(submenu.items, submenu.selected, submenu.getVisibleLive());
        }
        if (model instanceof AdBreakViewModel) {
            AdBreakViewModel adBreak = (AdBreakViewModel) model;
            return Arrays.asList(adBreak.getAdBreakData(), adBreak.getVisibleData());
        }
        if (model instanceof PlaybackViewModel) {
            PlaybackViewModel playback = (PlaybackViewModel) model;
            return Arrays.asList(playback.getPlayerState(), playback.getPosition(), playback.getDuration(),
                    playback.getBufferedPosition(), playback.getPlaybackRate(), playback.getCaptionsEnabled());
        }
        if (model instanceof PlayerViewModel) {
            PlayerViewModel center = (PlayerViewModel) model;
            return Arrays.asList(center.title, center.isPlayButtonVisible, center.isPauseButtonVisible,
                    center.isReplayVisible, center.hasNext, center.isCasting);
        }
        if (model instanceof MediaInfoViewModel) {
            MediaInfoViewModel info = (MediaInfoViewModel) model;
            return Arrays.asList(info.getTitleData(), info.getDescriptionData(), info.getDurationData());
        }
        if (model instanceof NextUpViewModel) {
            NextUpViewModel nextUp = (NextUpViewModel) model;
            return Arrays.asList(nextUp.getTitleData(), nextUp.getProgressData());
        }
        if (model instanceof AdViewModel) {
            AdViewModel ad = (AdViewModel) model;
            return Arrays.asList(ad.getAdLabel(), ad.getTitle(), ad.getCurrentTime(), ad.getTotalTime(), ad.getCanSkip());
        }
        if (model instanceof CastViewModel) {
            CastViewModel cast = (CastViewModel) model;
            return Arrays.asList(cast.getRouteName(), cast.getConnectionState());
        }
        if (model instanceof SideSeekViewModel) {
            return Arrays.asList(((SideSeekViewModel) model).getLastStep());
        }
        return new ArrayList<>();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isActive() {
        return viewModel != null;
    }
}
