/*
 * A static facade whose methods each make one call into LogUtil2, picked by level and by whether a
 * tag or throwable is given. The many names at one level, such as d, log, logDebug, logTag and
 * debugPair, are aliases with the same target. No state lives here; enabling and formatting are
 * left to LogUtil2.
 */
package app.shared;

/**
 * 日志入口，按级别转给 LogUtil2；带 tag 的写法记为 "tag,message"。
 */
public class Logger {

    /**
     * isEnabled, isDebugEnabled, isDebug and isLoggable all read the same debugEnabled field of
     * LogUtil2; only isDeviceEnabled asks a separate method.
     */
    public static boolean isEnabled() {
        return LogUtil2.debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return LogUtil2.debugEnabled;
    }

    public static boolean isDebug() {
        return LogUtil2.debugEnabled;
    }

    public static boolean isLoggable() {
        return LogUtil2.debugEnabled;
    }

    public static boolean isDeviceEnabled() {
        return LogUtil2.isDeviceEnabled();
    }

    public static void debug(String message) {
        LogUtil2.debug(message);
    }

    public static void debug(String tag, String message) {
        LogUtil2.debugPair(tag, message);
    }

    public static void d(String message) {
        LogUtil2.debug(message);
    }

    public static void d(String tag, String message) {
        LogUtil2.debugPair(tag, message);
    }

    public static void log(String message) {
        LogUtil2.debug(message);
    }

    public static void log(String tag, String message) {
        LogUtil2.debugPair(tag, message);
    }

    public static void logDebug(String message) {
        LogUtil2.debug(message);
    }

    public static void logDebug(String tag, String message) {
        LogUtil2.debugPair(tag, message);
    }

    public static void logTag(String tag, String message) {
        LogUtil2.debugPair(tag, message);
    }

    public static void logWithTag(String tag, String message) {
        LogUtil2.debugPair(tag, message);
    }

    public static void debugPair(String tag, String message) {
        LogUtil2.debugPair(tag, message);
    }

    /**
     * The only entry at verbose level.
     */
    public static void trace(String tag, String message) {
        LogUtil2.verbosePair(tag, message);
    }

    public static void info(String message) {
        LogUtil2.info(message);
    }

    public static void info(String tag, String message) {
        LogUtil2.infoPair(tag, message);
    }

    public static void i(String tag, String message) {
        LogUtil2.infoPair(tag, message);
    }

    public static void logInfo(String tag, String message) {
        LogUtil2.infoPair(tag, message);
    }

    public static void infoPair(String tag, String message) {
        LogUtil2.infoPair(tag, message);
    }

    public static void warn(String message) {
        LogUtil2.warn(message);
    }

    public static void warn(String tag, String message) {
        LogUtil2.warnPair(tag, message);
    }

    /**
     * With a Throwable this overload goes to warnWithCause with no message text; a bare null
     * second argument does not compile, because both two-argument warn overloads fit it.
     */
    public static void warn(String tag, Throwable throwable) {
        LogUtil2.warnWithCause(tag, throwable);
    }

    public static void warnPair(String tag, String message) {
        LogUtil2.warnPair(tag, message);
    }

    /**
     * Only the warn and error entries carry a throwable; the debug and info ones cannot.
     */
    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        LogUtil2.warnWithThrowable(tag, message, throwable);
    }

    public static void error(String message) {
        LogUtil2.error(message);
    }

    public static void error(String tag, String message) {
        LogUtil2.errorPair(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        LogUtil2.errorWithThrowable(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        LogUtil2.errorPair(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        LogUtil2.errorWithThrowable(tag, message, throwable);
    }

    public static void errorPair(String tag, String message) {
        LogUtil2.errorPair(tag, message);
    }
}
