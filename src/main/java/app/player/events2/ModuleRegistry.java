/*
 * Holds a ModuleLoader, one settable current ModuleEntry and an initially empty raw list visible
 * within the package.
 */
package app.player.events2;

import java.util.ArrayList;
import java.util.List;

public final class ModuleRegistry {
    public final ModuleLoader loader;

    public ModuleEntry entry;
    final List entries = new ArrayList<>();

    public ModuleRegistry(ModuleLoader loader) {
        this.loader = loader;
    }

}
