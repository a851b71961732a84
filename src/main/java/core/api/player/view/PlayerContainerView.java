package core.api.player.view;

import android.view.View;

/**
 * The player's view, as the video surface sees it: the ViewGroup the video layout is added to, in
 * front of the layouts already there.
 */
public interface PlayerContainerView {
    int getChildCount();

    View getChildAt(int index);

    void addView(View child, int index);

    void removeView(View child);
}
