/*
 * Debug-only assertions: each method logs through ErrorLogger and throws a RuntimeException when
 * its condition fails, and does nothing when ErrorLogger.isDebug() is false.
 */
package app.shared;

public class SafeCheck {
	public static void assertThread(long threadID, String info) {
        if (ErrorLogger.isDebug()) {
            if (threadID != ThreadUtil.currentThreadId()) {
                ErrorLogger.error(
                        "appstore error",
                        "safeCheckThread ",
                        new RuntimeException());
                throw new RuntimeException("com.qihoo.appstore assert " + info);
            }
        }
    }

    public static void assertCurrentThread(String info) {
        // The expected id is the main thread's, so a call from any other thread fails in debug.
        assertThread(ThreadUtil.mainThreadId(), info);
    }

    public static void check(boolean shouldBeTrue) {
        // The condition is checked first, so isDebug is queried only when the condition fails.
        if (!shouldBeTrue && ErrorLogger.isDebug()) {
            ErrorLogger.error("appstore error", "safeCheck ", new RuntimeException());
            throw new RuntimeException("com.qihoo.appstore assert ");
        }
    }

    public static void checkWithMessage(boolean shouldBeTrue, String info) {
        if (!shouldBeTrue && ErrorLogger.isDebug()) {
            ErrorLogger.error("appstore error", "safeCheck ", new RuntimeException());
            throw new RuntimeException("com.qihoo.appstore assert  " + info);
        }
    }
}
