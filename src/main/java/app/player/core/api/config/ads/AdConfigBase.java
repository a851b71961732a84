package app.player.core.api.config.ads;

/**
 * What the player config says about the texts shown around ads; see {@link AdConfig}.
 */
public abstract class AdConfigBase {
}
