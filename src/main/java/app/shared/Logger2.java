/*
 * Static logging facade that forwards each level to a replaceable LogSink, which starts as a
 * LogSinkImpl.
 */
package app.shared;

public class Logger2 {
    public static LogSink logger = new LogSinkImpl();
	public static void logInfo(String msg) {
		logger.info(msg);
	}

	public static void logWarning(String msg, Throwable e) {
		logger.warning(msg, e);
	}

	public static void logDebug(String msg) {
		logger.debug(msg);
	}

	public static void logError(String msg, Throwable e) {
		logger.error(msg, e);
	}
}
