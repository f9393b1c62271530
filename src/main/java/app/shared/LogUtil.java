/*
 * Keeps an older logging entry point working by passing each call straight to LogUtil2: debug and
 * info go to the tag-and-message forms, and error keeps its throwable.
 */
package app.shared;

/**
 * 旧的日志入口，转给 LogUtil2。
 */
public class LogUtil {

    public static boolean isEnabled() {
        return LogUtil2.isEnabled();
    }

    public static void debug(String tag, String message) {
        LogUtil2.debugPair(tag, message);
    }

    public static void info(String tag, String message) {
        LogUtil2.infoPair(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        LogUtil2.errorWithThrowable(tag, message, throwable);
    }
}
