package sdk.core.base.modules;

/**
 * The module settings the player controller is handed at setup; nothing is read from them yet.
 */
public final class ModuleSettings {
}
