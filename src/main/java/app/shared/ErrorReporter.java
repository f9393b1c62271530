package app.shared;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 非致命错误的上报与错误信息的整理；CrashReporter 在此之上处理崩溃。
 */
public class ErrorReporter {

    /**
     * The crash and log folder, under external storage.
     */
    public static final String CRASH_LOG_DIR = AppConstants.APP_DIR_NAME + File.separator + "crash_log";

    private static Callback2<Throwable> errorHandler;

    /**
     * The application sets where caught errors are reported.
     */
    public static void setErrorHandler(Callback2<Throwable> handler) {
        errorHandler = handler;
    }

    /**
     * Hands the error to the handler the application set, or logs it when none is set.
     */
    public static void report(Throwable throwable) {
        Callback2<Throwable> handler = errorHandler;
        if (handler != null) {
            handler.call(throwable);
        } else {
            LogUtil2.errorWithCause("ErrorReporter.report", throwable);
        }
    }

    /**
     * Walks the cause chain. first tells whether a throwable of the class was found; second is it,
     * or the last cause when none was.
     */
    @SuppressWarnings("unchecked")
    public static <T> Pair<Boolean, T> findCause(Throwable throwable, Class<? extends T> clazz) {
        Throwable t = throwable;
        Throwable last = throwable;
        while (t != null) {
            if (clazz.isInstance(t)) {
                return new Pair<>(true, (T) t);
            }
            last = t;
            if (t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return new Pair<>(false, clazz.isInstance(last) ? (T) last : null);
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    /**
     * A new file name in the crash log folder, which is created if missing.
     */
    public static String getLogFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), CRASH_LOG_DIR);
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        return new File(dir, "crash_" + time + ".txt").getAbsolutePath();
    }

    /**
     * The message to show the user: the error's own message, or its type when it has none.
     */
    public static String getMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String message = throwable.getMessage();
        if (TextUtils.isEmpty(message) && throwable.getCause() != null) {
            message = throwable.getCause().getMessage();
        }
        return TextUtils.isEmpty(message) ? throwable.getClass().getSimpleName() : message;
    }

    public static String getErrorMessage(Throwable throwable) {
        return getMessage(throwable);
    }

    public static String describe(Throwable throwable) {
        return getMessage(throwable);
    }

    public static String format(Throwable throwable) {
        return getMessage(throwable);
    }

    public static String formatError(Throwable throwable) {
        return getMessage(throwable);
    }
}
