package sdk.core.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The views drawn over the player (e.g. its controls) that ad measurement must not count as
 * hiding the ad; the DAI display container registers each.
 */
public final class VideoControlsOverlays {

    private final List<View> overlays = new ArrayList<>();

    public List<View> getOverlays() {
        return overlays;
    }
}
