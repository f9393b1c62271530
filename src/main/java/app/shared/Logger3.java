/*
 * Static logging facade that forwards info, warning and error messages to the LogPrinter held in
 * its static field.
 */
package app.shared;

public class Logger3 {
    public static void logDebug(String message) {
    }

    public static void logError(String message, Throwable exception) {
        logger.error(message, exception);
    }

    public static void logInfo(String message) {
        logger.info(message);
    }

    public static void logWarning(String message, Throwable exception) {
        logger.warn(message, exception);
    }

    /**
     * Public and non-final, so another LogPrinter can be swapped in; each method reads it at call
     * time.
     */
    public static LogPrinter logger = new DefaultLogPrinter();
}
