/*
 * Abstract loader taking a module name, enabled and license flags, and required license features.
 */
package app.player.events2;

import app.license.edition.LicenseFeature;

public abstract class ModuleLoader {

    public abstract void load(String moduleName, boolean enabled, boolean license, LicenseFeature... dependencies);

}
