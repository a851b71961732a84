package player.events;

import app.player.core.api.config.PlayerConfig;
import player.AdsManager2;

/**
 * The player was set up with this config (SetupEventType.SETUP, sent by the controller, not the page).
 */
public final class SetupCompleteEvent extends PlayerEvent {

    public final PlayerConfig playerConfig;

    public SetupCompleteEvent(AdsManager2 player, PlayerConfig playerConfig) {
        super(player);
        this.playerConfig = playerConfig;
    }
}
