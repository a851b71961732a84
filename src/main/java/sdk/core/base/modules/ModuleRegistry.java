package sdk.core.base.modules;

/**
 * The registry of optional modules handed to the page setup; the modules themselves are found through {@link ModuleFlag}.
 */
public final class ModuleRegistry {
}
