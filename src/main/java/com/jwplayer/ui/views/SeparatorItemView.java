package com.jwplayer.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The playlist panel's footer row: a plain line. */
public final class SeparatorItemView extends View {
    public SeparatorItemView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setMinimumHeight(2);
    }
}
