/*
 * Stand-in for the entry point of the app-store update SDK (Qihoo) that AppUpdateHelper and
 * UpdateChecker start: the SDK is not served, and its copy in
 * src/main/java/app/shared/MainThreadPoster.java needs SDK internals (UpdateFlags, ConfigManager,
 * ThemeManager, the update-tip activity, ...) that are not in this tree, so it stands twice and is
 * named in build/not-compiled.txt. Here the SDK is set up with nothing and finds no update.
 */
package app.shared;

import android.content.Context;

public class MainThreadPoster {

    private static final MainThreadPoster INSTANCE = new MainThreadPoster();

    public static MainThreadPoster getInstance() {
        return INSTANCE;
    }

    /** Sets the SDK up with the app's theme colour; there is no SDK here. */
    public void postContextEvent(Context context, int themeColor) {
    }

    /** Tells the SDK to hold an update event for the given package for a time; none is held here. */
    public void postEvent(String packageName, boolean value, long duration) {
    }

    /** Asks the SDK for an update of the given package; there is none here. */
    public void postMessage(String packageName) {
    }
}
