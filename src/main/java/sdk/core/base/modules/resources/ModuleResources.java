package sdk.core.base.modules.resources;

/**
 * The modules' resources handed to the page setup; the page itself is an app asset (see JsSetup).
 */
public final class ModuleResources {
}
