/*
 * Immutable record of one module: its name, an enabled flag and the license features passed as
 * varargs, stored as given.
 */
package app.player.events2;

import app.license.edition.LicenseFeature;

public final class ModuleEntry {
    public final String name;
    public final boolean enabled;
    public final LicenseFeature[] plugins;

    ModuleEntry(String name, boolean enabled, LicenseFeature ... pluginNames) {
        this.name = name;
        this.plugins = pluginNames;
        this.enabled = enabled;
    }

}
