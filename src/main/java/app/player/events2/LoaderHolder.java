/*
 * Wraps one ModuleLoader in a final field set at construction.
 */
package app.player.events2;

public final class LoaderHolder {

    public final ModuleLoader loader;

    public LoaderHolder(ModuleLoader loader) {
        this.loader = loader;
    }

}
