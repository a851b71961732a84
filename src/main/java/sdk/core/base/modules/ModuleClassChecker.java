package sdk.core.base.modules;

/**
 * Looks up a class by name, so the SDK can tell whether an optional module is in the app.
 */
public final class ModuleClassChecker {

    private ModuleClassChecker() {
    }

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
