/*
 * Sends related-feed events to the web player by loading JavaScript through a module loader;
 * triggerEvent places the event name and data text into the script as given.
 */
package app.player.core.related;

import app.player.events2.ModuleLoader;

public final class RelatedBridge {

	private final ModuleLoader loader;
	public RelatedBridge(ModuleLoader loader) {
		this.loader = loader;
	}

	public final void notifyReady() {
		this.loader.load("playerInstance.trigger('relatedReady', {});", true, true);
	}

	public final void triggerEvent(String event, String data) {
		this.loader.load("playerInstance.plugins.related.trigger('" + event + "'," + data + ");", true, true);
	}
}
