/*
 * Builds a generic control from the view model that the layout maps to its ControlElement. update
 * stores the layout and looks up the model, then watches the attached state, the model's stateLive
 * and, for submenus, the settings menu's current submenu, working out visibility again on each
 * change. It also watches each LiveData from shownData and writes their latest values, in order,
 * as a list into the text line, then addControls adds widgets chosen by the model's type.
 * Subclasses override shownData or addControls to show other data or controls; hide keeps the
 * control off screen until the next update.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.player.viewmodel.AdBreakViewModel;
import app.player.viewmodel.AdViewModel;
import app.player.viewmodel.AudioTracksViewModel;
import app.player.viewmodel.BaseViewModel;
import app.player.viewmodel.CaptionsViewModel;
import app.player.viewmodel.CastViewModel;
import app.player.viewmodel.ErrorViewModel;
import app.player.viewmodel.MediaInfoViewModel;
import app.player.viewmodel.NextUpViewModel;
import app.player.viewmodel.PlaybackRateSubmenu;
import app.player.viewmodel.PlaybackStateViewModel;
import app.player.viewmodel.PlaybackViewModel;
import app.player.viewmodel.PlayerViewModel;
import app.player.viewmodel.SubmenuViewModel;
import app.sdk.media.api.model.quality.QualityLevel;
import player.ControlElement;
import player.track.model.MediaTrack;
import player.track.model.Track;
import player.ui.controls.ControlsLayout;
import player.ui.controls.ControlsView;
import player.ui.controls.ImageLoaderImpl;
import player.ui.controls.viewmodel.QualitySubmenuViewModel;
import player.ui.controls.viewmodel.SideSeekViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One control on screen, in its plainest form: shown while its view model is attached (a submenu
 * while the settings menu has it open) and the page leaves the controls on, with a line of text
 * giving what the view model's LiveData hold and a button for each action the model offers. The
 * view model comes from the layout when the view is first updated.
 */
public class ControlView extends LinearLayout implements ControlsView {
    public final ControlElement element;
    public final TextView text;
    protected BaseViewModel viewModel;
    protected ControlsLayout layout;
    /**
     * One slot per shown LiveData, at the same index; each stays null until its data first emits.
     */
    private final List<Object> values = new ArrayList<>();
    /** Set while the UI config leaves the element out: it stays off screen. */
    private boolean hidden;

    public ControlView(Context context, ControlElement element) {
        this(context, null, element);
    }

    /** As inflated from a layout, which gives its attributes (its id). */
    public ControlView(Context context, AttributeSet attrs, ControlElement element) {
        super(context, attrs);
        this.element = element;
        setOrientation(VERTICAL);
        // Starts gone; refreshVisibility shows it only once the watched state allows.
        setVisibility(GONE);
        text = new TextView(context);
        addView(text);
    }

    @Override
    public void update(ControlsLayout layout) {
        this.layout = layout;
        // update undoes an earlier hide, so the element can come back when a new layout includes
        // it.
        hidden = false;
        // The layout must map this element to a model, or the next line fails on null; every later
        // step reads this field.
        viewModel = (BaseViewModel) layout.controllers.get(element);
        List<LiveData> visibility = new ArrayList<>(Arrays.asList(viewModel.getAttachedState(), viewModel.stateLive));
        if (viewModel instanceof SubmenuViewModel) {
            // Submenus also depend on which submenu the settings menu has open.
            visibility.add(settingsMenu().getCurrentSubmenu());
        }
        for (LiveData data : visibility) {
            // Each observer ignores its own value and works out visibility again from every
            // source, so the order in which they fire does not matter.
            data.observe(layout.lifecycleOwner, value -> refreshVisibility());
        }
        List<LiveData> shown = shownData(viewModel);
        for (int i = 0; i < shown.size(); i++) {
            // A final copy of i, because the lambda needs an effectively final index.
            final int index = i;
            values.add(null);
            shown.get(i).observe(layout.lifecycleOwner, value -> {
                values.set(index, value);
                // The whole list is redrawn on each change: with two shown data, after only the
                // second emits 5 the text reads [null, 5].
                text.setText(values.toString());
            });
        }
        addControls(viewModel);
    }

    private PlaybackStateViewModel settingsMenu() {
        return (PlaybackStateViewModel) layout.controllers.get(ControlElement.SETTINGS_MENU);
    }

    /**
     * On screen while the model is attached, unless the page turned the controls off or the UI
     * config turned the control bar off; a submenu while the settings menu has it open.
     */
    private boolean isOnScreen() {
        // Only FALSE in stateLive hides the view; a null value does not.
        if (hidden || Boolean.FALSE.equals(viewModel.stateLive.getValue())) {
            return false;
        }
        // The control bar also stays off while its controlsEnabled field is false.
        if (viewModel instanceof PlaybackViewModel && !((PlaybackViewModel) viewModel).controlsEnabled) {
            return false;
        }
        if (viewModel instanceof SubmenuViewModel) {
            // Submenus ignore the attached state: they show exactly while the settings menu's
            // current submenu is this element.
            return settingsMenu().getCurrentSubmenu().getValue() == element;
        }
        // A null attached state counts as not attached.
        return Boolean.TRUE.equals(viewModel.getAttachedState().getValue());
    }

    protected void refreshVisibility() {
        setVisibility(isOnScreen() ? VISIBLE : GONE);
    }

    protected final Button button(String label, Runnable action) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    /**
     * An image that Picasso loads from the URL the data give, through the layout's image loader;
     * off screen while shown (when given) holds false.
     */
    protected final void image(LiveData url, LiveData shown) {
        ImageView image = new ImageView(getContext());
        // A 160 by 90 pixel box, a 16:9 shape.
        addView(image, new LayoutParams(160, 90));
        // One observer for both data, so a change in either runs it: the image goes gone while
        // shown holds FALSE, and otherwise it loads the current URL.
        Observer load = value -> {
            if (shown != null && Boolean.FALSE.equals(shown.getValue())) {
                image.setVisibility(GONE);
            } else {
                ((ImageLoaderImpl) layout.imageLoader).loadImage(image, (String) url.getValue());
            }
        };
        url.observe(layout.lifecycleOwner, load);
        if (shown != null) {
            shown.observe(layout.lifecycleOwner, load);
        }
    }

    /** The control, on screen while the data hold true. */
    private View shownWhile(LiveData shown, View control) {
        // Null counts as false, so the control stays gone until the data first hold true.
        shown.observe(layout.lifecycleOwner, value -> control.setVisibility(Boolean.TRUE.equals(value) ? VISIBLE : GONE));
        return control;
    }

    /** The controls through which the user acts on the model. */
    protected void addControls(BaseViewModel model) {
        if (model instanceof PlaybackViewModel) {
            PlaybackViewModel bar = (PlaybackViewModel) model;
            addView(button("Play/Pause", bar::togglePlayback));
            addSeekBar(bar);
            addView(shownWhile(bar.getMenuEnabled(), button("Settings", bar::toggleSettingsMenu)));
            addView(button("Speed", bar::showPrimaryMenu));
            addView(button("Subtitles", bar::showSecondaryMenu));
            addView(shownWhile(bar.getHasCaptions(), button("CC", bar::toggleCaptions)));
            addView(shownWhile(bar.getIsPlaylist(), button("Playlist", bar::togglePlaylist)));
            addView(button("Chapters", bar::openChapters));
            // Live seeks to the start of the range and shows only while getDvr holds true.
            addView(shownWhile(bar.getDvr(), button("Live", bar::seekToRangeStart)));
        } else if (model instanceof PlayerViewModel) {
            PlayerViewModel center = (PlayerViewModel) model;
            addView(button("Play", center::onPlayClicked));
            // castingMenuListener is read when the button is clicked, not when the button is
            // built.
            addView(button("Cast", () -> center.castingMenuListener.openCastingMenu()));
            // A tap on the view itself, outside its buttons, goes to onScreenTapped.
            setOnClickListener(v -> center.onScreenTapped());
        } else if (model instanceof SideSeekViewModel) {
            SideSeekViewModel sideSeek = (SideSeekViewModel) model;
            addView(button("-10 s", sideSeek::seekBackward));
            addView(button("+10 s", sideSeek::seekForward));
        } else if (model instanceof NextUpViewModel) {
            NextUpViewModel nextUp = (NextUpViewModel) model;
            image(nextUp.getImageData(), null);
            addView(button("Play next", nextUp::playNextUp));
            addView(button("Dismiss", nextUp::dismissNextUp));
        } else if (model instanceof MediaInfoViewModel) {
            MediaInfoViewModel info = (MediaInfoViewModel) model;
            // The poster data decide whether the image shows.
            image(info.getImageUrlData(), info.getPosterData());
        } else if (model instanceof AdViewModel) {
            AdViewModel ad = (AdViewModel) model;
            // Checks isAdPaused at click time, so one button both pauses and resumes.
            addView(button("Pause/Resume", () -> {
                if (ad.isAdPaused()) {
                    ad.resumeAd();
                } else {
                    ad.pauseAd();
                }
            }));
            Button skip = button("Skip ad", ad::skipAd);
            addView(skip);
            // Skip stays enabled only while getCanSkip holds true; null disables it.
            ad.getCanSkip().observe(layout.lifecycleOwner, canSkip -> skip.setEnabled(Boolean.TRUE.equals(canSkip)));
        } else if (model instanceof AdBreakViewModel) {
            setOnClickListener(v -> ((AdBreakViewModel) model).triggerDisplayClick());
        } else if (model instanceof SubmenuViewModel) {
            addRows((SubmenuViewModel) model);
        }
    }

    /** The seek bar, in seconds: it follows the position and seeks where the user lets it go. */
    private void addSeekBar(PlaybackViewModel bar) {
        SeekBar seekBar = new SeekBar(getContext());
        addView(seekBar);
        // The duration is cast to int with its sign dropped, so -90.5 gives a max of 90.
        bar.getDuration().observe(layout.lifecycleOwner, duration -> seekBar.setMax((int) Math.abs((Double) duration)));
        // intValue cuts off the fraction, so 12.9 shows as 12.
        bar.getPosition().observe(layout.lifecycleOwner, position -> seekBar.setProgress(((Double) position).intValue()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, when the user lets go, not on every move, using whole seconds from
                // the bar.
                bar.seekTo(seekBar.getProgress());
            }
        });
    }

    /** A submenu's entries, a row each; a tap picks it. */
    private void addRows(SubmenuViewModel submenu) {
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(VERTICAL);
        addView(rows);
        submenu.items.observe(layout.lifecycleOwner, items -> {
            rows.removeAllViews();
            // A null list clears the rows and adds none.
            for (Object item : items != null ? (List) items : new ArrayList()) {
                // Each button keeps its own item, so a tap picks the item that row was drawn for.
                rows.addView(button(label(item), () -> pick(submenu, item)));
            }
        });
    }

    /**
     * Label by item type; anything else, such as a playback rate string, shows through
     * String.valueOf.
     */
    private static String label(Object item) {
        if (item instanceof MediaTrack) {
            return ((MediaTrack) item).getLabel();
        }
        if (item instanceof Track) {
            return ((Track) item).getName();
        }
        if (item instanceof QualityLevel) {
            return ((QualityLevel) item).getLabel();
        }
        return String.valueOf(item);
    }

    private static void pick(SubmenuViewModel submenu, Object item) {
        // The submenu's type decides the item's type; any submenu other than the first three is
        // taken as a playback rate menu whose items are strings.
        if (submenu instanceof CaptionsViewModel) {
            ((CaptionsViewModel) submenu).selectCaption((MediaTrack) item);
        } else if (submenu instanceof AudioTracksViewModel) {
            ((AudioTracksViewModel) submenu).selectTrack((Track) item);
        } else if (submenu instanceof QualitySubmenuViewModel) {
            ((QualitySubmenuViewModel) submenu).selectQuality((QualityLevel) item);
        } else {
            ((PlaybackRateSubmenu) submenu).setPlaybackRate((String) item);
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
            return Arrays.asList(ad.getFullscreen(), ad.getTitle(), ad.getCurrentTime(), ad.getTotalTime(), ad.getCanSkip());
        }
        if (model instanceof CastViewModel) {
            CastViewModel cast = (CastViewModel) model;
            return Arrays.asList(cast.getRouteName(), cast.getConnectionState());
        }
        if (model instanceof SideSeekViewModel) {
            return Arrays.asList(((SideSeekViewModel) model).getLastStep());
        }
        // Other models show nothing in the text line: an empty list adds no observers, so the text
        // stays empty.
        return new ArrayList<>();
    }

    /** Takes the element off screen: the UI config leaves it out. */
    @Override
    public void hide() {
        hidden = true;
        // Also set at once, since no observer may fire to work out visibility again.
        setVisibility(View.GONE);
    }

    @Override
    public boolean isActive() {
        // True once update has found a model.
        return viewModel != null;
    }
}
