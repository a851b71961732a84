package com.jwplayer.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The playlist panel's action row: the next item's title, and while the next-up countdown runs,
 * the seconds left and the item it plays.
 */
public final class ActionItemView extends LinearLayout {
    public final TextView titleText;
    public final TextView labelText;
    public final TextView countdownText;

    public ActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        labelText = new TextView(context);
        countdownText = new TextView(context);
        addView(titleText);
        addView(labelText);
        addView(countdownText);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLabel(String label) {
        labelText.setText(label);
    }

    public void start(int secondsLeft, int nextIndex) {
        countdownText.setText("#" + (nextIndex + 1) + " in " + secondsLeft + " s");
    }

    public void stop() {
        countdownText.setText("");
    }
}
