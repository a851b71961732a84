/*
 * Provides one shared, empty implementation of the plugin callbacks; the private constructor
 * prevents any others.
 */
package ads.jwplayer.dai;

public final class NoOpPluginCallbacks implements DaiStreamManager.DaiPluginCallbacks {

  public static final NoOpPluginCallbacks INSTANCE = new NoOpPluginCallbacks();

  private NoOpPluginCallbacks() {}
}
