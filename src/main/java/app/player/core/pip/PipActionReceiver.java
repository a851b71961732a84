package app.player.core.pip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.player.control.PlayerControls;

/**
 * Hears the picture-in-picture buttons: the middle one sends the state it was drawn for (0 idle,
 * 1 playing, 2 paused), rewind sends 3 and forward 4.
 */
final class PipActionReceiver extends BroadcastReceiver {
    private static final double SKIP_SECONDS = 10;
    private final PlayerControls player;

    PipActionReceiver(PlayerControls player) {
        this.player = player;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getIntExtra("player_state", -1)) {
            case 1:
                player.pause();
                break;
            case 0:
            case 2:
                player.play();
                break;
            case 3:
                player.seekBy(-SKIP_SECONDS);
                break;
            case 4:
                player.seekBy(SKIP_SECONDS);
                break;
            default:
        }
    }
}
