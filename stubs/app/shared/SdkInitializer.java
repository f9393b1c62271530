/*
 * Stand-in for the entry point of the crash-reporting SDK that GetAwayApplication starts in
 * attachBaseContext. The SDK's internals (CoreManager, ModuleInitializer, SdkParams, ...) are not
 * in this tree and no registry serves them, so the copy of its initializer in
 * src/main/java/app/shared/SdkInitializer.java stays out of the build. This one starts nothing.
 */
package app.shared;

public final class SdkInitializer {

    private SdkInitializer() {
    }

    public static void init() {
    }
}
