package app.shared;

/**
 * Installs the handler for exceptions that no thread catches.
 */
public class ThreadHandlers {

    public static void setDefaultHandler(Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
