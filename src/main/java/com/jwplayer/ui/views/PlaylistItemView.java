package com.jwplayer.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the playlist panel: the item's number, thumbnail and title; the item playing is marked.
 */
public final class PlaylistItemView extends LinearLayout {
    public final TextView indexText;
    public final ImageView thumbnailView;
    public final TextView titleText;

    public PlaylistItemView(Context context) {
        super(context);
        indexText = new TextView(context);
        thumbnailView = new ImageView(context);
        titleText = new TextView(context);
        addView(indexText);
        addView(thumbnailView, new LayoutParams(80, 45));
        addView(titleText);
    }

    /** The item's place in the playlist, from 0; shown from 1. */
    public void setIndex(int index) {
        indexText.setText(String.valueOf(index + 1));
    }

    public void setCurrent(boolean current) {
        setSelected(current);
        setBackgroundColor(current ? Color.DKGRAY : Color.TRANSPARENT);
    }
}
