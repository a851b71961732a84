package sdk.core.base.modules;

/**
 * An optional module of the SDK: whether it was found in the app. A flag is probed lazily for the
 * module's indicator class (see {@link ModuleClassChecker}) and, once found, stays set.
 */
public enum ModuleFlag {
    CHROMECAST,
    IMA;

    public boolean loaded;
}
