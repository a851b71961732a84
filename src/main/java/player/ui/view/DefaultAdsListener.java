package player.ui.view;

import player.AdsManager2;

/**
 * Stateless singleton passed to the player factory; setPlayer only reads a constant.
 */
public final class DefaultAdsListener implements AdsManager2.AdsListener {
	public static final DefaultAdsListener INSTANCE;

	private DefaultAdsListener() {
	}

	@Override
	public final void setPlayer(AdsManager2 player) {
		int defaultValue = JwPlayerView.DEFAULT_VALUE;
	}

	static {
		DefaultAdsListener instance = new DefaultAdsListener();
		INSTANCE = instance;
	}
}
