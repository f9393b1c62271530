/*
 * Routes messages and throwables to LogUtil2; report also hands caught errors to MobclickAgent.
 */
package app.shared;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 错误日志与上报：写入日志，并把捕获的异常交给友盟统计。
 */
public class ErrorLogger {

    /**
     * Debug builds only.
     */
    public static boolean isDebug() {
        // Returns the current FeatureFlags.DEBUG value, which this build sets to false.
        return FeatureFlags.DEBUG;
    }

    public static void log(String message) {
        LogUtil2.error(message);
    }

    public static void log(Throwable throwable) {
        LogUtil2.errorWithCause("ErrorLogger", throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        LogUtil2.errorWithThrowable(tag, message, throwable);
    }

    /**
     * Logs the error and sends it to Umeng as a caught error.
     */
    public static void report(Throwable throwable) {
        // A null throwable is neither logged nor sent.
        if (throwable == null) {
            return;
        }
        log(throwable);
        Context context = ContextHolder.getContext();
        // Without a context the error is still logged but is not sent to the SDK.
        if (context != null) {
            MobclickAgent.reportError(context, throwable);
        }
    }
}
