/*
 * Installs a process-wide uncaught-exception handler. For some database failures the handler tries
 * a repair. It swallows two specific crash kinds. For any other crash it writes a log of device
 * info plus the stack trace, shows a toast, sets a preference flag and passes the throwable on to
 * the handler it replaced. install must run first for any of this to take effect, and it acts only
 * once while its static flag is set. notifyPreviousCrash reads and clears the crash flag on a
 * later start, and the helper checks classify throwables by type, some of them along the cause
 * chain.
 */
package app.shared;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.leancloud.AVObject;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppInstallUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.whitenoise.WhiteNoiseCache;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.StreamResetException;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 */
@SuppressWarnings("unused")
public class CrashReporter extends ErrorReporter {
    /**
     * The default filter marks network failures as ignorable; it is public and non-final, so it
     * can be replaced, and isIgnoredCrash applies whichever filter is current to each link of a
     * cause chain.
     */
    public static ThrowableFilter ignoredExceptionFilter = throwable -> isNetworkException(throwable);
    public static final String crashLogPath = CRASH_LOG_DIR;
    /**
     * Set by install on its first call, so later calls return at once without wrapping the handler
     * again.
     */
    public static boolean installed = false;

    public static void restartWatchdog() {
        restartFinalizerWatchdog();
    }

    /**
     * Shows the crash notice once after uncaughtException has recorded a crash, then clears the
     * flag so the next start stays silent.
     */
    public static void notifyPreviousCrash() {
        boolean crash = PreferenceHelper.getBoolean("main_tag_crash_happened", false);
        if (crash) {
            ToastUtil2.showToast(R.string.crash_log);
            PreferenceHelper.putValue("main_tag_crash_happened", Boolean.FALSE);
        }
    }

    /**
     * Builds key=value lines joined by CRLF from app details and every readable android.os.Build
     * field; because entries go into a HashMap, line order is unspecified and a Build field whose
     * name equals an earlier key replaces that entry.
     */
    public static String buildDeviceInfo(Context context) {
        Map<String, String> infos = new HashMap<>();
        infos.put("versionName", "1.2.8.0");
        infos.put("versionCode", "10020080");
        // A failure in any put here skips the remaining puts of this block, but keeps the entries
        // already added and still goes on to collect the Build fields.
        try {
            infos.put("channel", AccessibilityHelper.getChannelName(context));
            infos.put("time", TimeUtil.getTodayDateString() + " " + TimeUtil.getCurrentTimeText());
            final AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
            infos.put("userId", null == currentLoginUser ? "" : currentLoginUser.getObjectId());
            infos.put("isMember", WePayManager.getInstance().isMember() + "");
            infos.put("process", AppInstallUtil.getCurrentProcessName(context).replaceAll(":", "_"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // use Field class to get android.os.Build info
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                // Reflection ignores the receiver argument for static fields; a null value makes
                // toString throw, which the catch turns into a skipped field.
                infos.put(field.getName(), field.get("").toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("\r\n");
        }

        return sb.toString();
    }

    public static boolean isSocketTimeout(
            @NonNull
            final Throwable throwable
    ) {
        // The inherited findCause returns a pair whose first element tells whether a
        // SocketTimeoutException was found.
        Pair<Boolean, Throwable> booleanThrowablePair = findCause(throwable, SocketTimeoutException.class);
        if (booleanThrowablePair.first) {
            return true;
        }
        return false;
    }

    /**
     * Wraps the current default handler so that it is still called after crash handling; in the
     * monitor process, old log files are then moved on a background thread.
     */
    public static void install(@NonNull final Context context) {
        if (installed) {
            return;
        }
        installed = true;
        ThreadHandlers.setDefaultHandler(new CrashExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
        final boolean isMonitor = GetAwayApplication.getInstance().isMonitorProcess();
        if (isMonitor) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // 迁移之前日志文件
                    backupLogFiles();
                }
            });
        }
    }

    /**
     * Walks the cause chain and stops at the first link the current filter accepts; e.g. a
     * RuntimeException caused by UnknownHostException fails on the first pass and matches on the
     * second, so the result is true.
     */
    public static boolean isIgnoredCrash(@NonNull Throwable ex) {
        do {
            if (ignoredExceptionFilter.matches(ex)) {
                return true;
            }
            ex = ex.getCause();
        } while (null != ex);

        return false;
    }

    public static void backupLogFiles() {
        // 迁移之前日志文件
        getLogFilePath();
        // Returns early unless debug features are on, after the log-path call has run; each copy
        // and delete has its own catch, so one failing step does not stop the next.
        if (!FeatureFlags.debugEnabled) {
            return;
        }
        final File sourceFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "/shoujikong");
        final File destFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + AppConstants.APP_DIR_NAME);
        final File sourceCacheFilePath = new File(WhiteNoiseCache.storageCacheDir);
        final File destCacheFilePath = new File(WhiteNoiseCache.filesCacheDir);
        try {
            FileUtil.copyFile(sourceFilePath.getAbsolutePath(), destFilePath.getAbsolutePath());
        } catch (Exception ignored) {

        }
        try {
            FileUtil.delete(sourceFilePath.getAbsolutePath());
        } catch (Exception ignored) {

        }

        try {
            FileUtil.copyFile(sourceCacheFilePath.getAbsolutePath(), destCacheFilePath.getAbsolutePath());
        } catch (Exception ignored) {

        }
        try {
            FileUtil.delete(sourceCacheFilePath.getAbsolutePath());
        } catch (Exception ignored) {

        }
    }

    public static boolean isNetworkException(@NonNull final Throwable throwable) {
        // Checks only the throwable's own type, not its causes; walking the chain is left to
        // callers such as isIgnoredCrash.
        if (throwable instanceof UnknownHostException || throwable instanceof SSLException || throwable instanceof SocketTimeoutException
                || throwable instanceof SocketException || throwable instanceof StreamResetException || throwable instanceof ConnectionShutdownException)
            return true;
        return false;
    }

    public static void restartFinalizerWatchdog() {
        // Stops and then restarts the runtime's finalizer watchdog singleton by calling the stop
        // and start methods of its superclass through reflection; if any of the listed reflection
        // failures occurs, the method returns silently.
        try {
            Class daemonsClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = daemonsClass.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Method stopMethod = daemonsClass.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);
            stopMethod.invoke(field.get(null));
            Method startMethod = daemonsClass.getSuperclass().getDeclaredMethod("start");
            startMethod.setAccessible(true);
            startMethod.invoke(field.get(null));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | NoSuchFieldException e) {
        }
    }

    /**
     * Predicate over a single throwable, which isIgnoredCrash applies to each link of a cause
     * chain.
     */
    public interface ThrowableFilter {

        boolean matches(@NonNull Throwable throwable);
    }

    /**
     * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
     */
    public static class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * The handler that was the default before install; uncaughtException forwards to it at the
         * end of normal crash handling.
         */
        @Nullable
        public Thread.UncaughtExceptionHandler previousHandler;

        public CrashExceptionHandler(
                @Nullable
                final Thread.UncaughtExceptionHandler previousHandler
        ) {
            this.previousHandler = previousHandler;
        }

        /**
         * Runs on a background thread for corrupted databases: it restores stored values, then
         * reports a wrapped error that keeps the original throwable as its cause.
         */
        public static void recoverDbValues(Throwable throwable) {
            AppDatabase.recoverValues();
            GetAwayApplication.getInstance().reportError(new RuntimeException("GreenDaoHelper recoverDbValue now", throwable));
        }

        /**
         * Reports the watchdog timeout instead of letting it crash the process, then restarts the
         * watchdog.
         */
        public static void reportWatchdogTimeout(Throwable throwable) {
            GetAwayApplication.getInstance().reportError(throwable);
            restartWatchdog();
        }

        @Override
        public void uncaughtException(
                @NonNull
                final Thread thread,
                @NonNull
                final Throwable throwable
        ) {
            // Walks the cause chain with msg tracking the current link's message. For each link
            // whose chain holds a SQLite exception, a missing column or table triggers
            // table-specific recovery. A link that is itself a corrupt-database exception instead
            // schedules value recovery in the background.
            Throwable t = throwable;
            String msg = throwable.getMessage();
            do {
                @NonNull final Pair<Boolean, Throwable> databaseException = findCause(t, SQLiteException.class);
                if (databaseException.first) {
                    @Nullable
                    final Throwable temp = databaseException.second;
                    final String msgParam = null == temp ? "" : temp.getMessage();
                    if ((null != msg && (msg.contains("no such column") || msg.contains("no such table") || msg.contains("has no column named")))
                            || (null != msgParam && (msgParam.contains("no such column") || msgParam.contains("no such table") || msgParam.contains("has no column named")))) {
                        // The category reset does not depend on the recovery chosen below and can
                        // run together with it.
                        if ((null != msg && msg.contains("APP_CATEGORY_SAVER")) || (null != msgParam && msgParam.contains("APP_CATEGORY_SAVER"))) {
                            AppDatabase.resetAppCategory();
                        }

                        // The table choice reads only the current link's message, not the found
                        // cause's; e.g. a message naming FILTERED_NOTICE_SAVER picks the notice
                        // database, and a message naming neither listed table falls back to the
                        // main database.
                        if ((null != msg && (msg.contains("SYSTEM_USAGE_STATISTICS") || msg.contains("APP_INFO")))) {
                            StatsRefresher.recoverDb();
                            GetAwayApplication.getInstance().reportError(new RuntimeException("SystemUsageGreenDaoHelper recoverDb now", throwable));
                        } else if (null != msg && msg.contains("FILTERED_NOTICE_SAVER")) {
                            FilterNoticeDbHolder.recoverDb();
                            GetAwayApplication.getInstance().reportError(new RuntimeException("FilterNoticeGreenDaoHelper recoverDb now", throwable));
                        } else {
                            AppDatabase.recoverDb();
                            GetAwayApplication.getInstance().reportError(new RuntimeException("GreenDaoHelper recoverDb now", throwable));
                        }
                    } else if (t instanceof SQLiteDatabaseCorruptException) {
                        BackgroundExecutor.executeWithFlag(() -> recoverDbValues(throwable), true);
                    }
                }
                t = t.getCause();
                if (null != t) {
                    msg = t.getMessage();
                }
            } while (null != t);

            // A timeout on the finalizer watchdog thread is reported, and the watchdog is
            // restarted on a worker; returning here skips the log, the toast and the previous
            // handler.
            if ("java.util.concurrent.TimeoutException".equals(throwable.getClass().getName()) && thread.getName().equals("FinalizerWatchdogDaemon")) {
                DelayedRunner.runOnWorker(() -> reportWatchdogTimeout(throwable)); // restart FinalizerWatchdogDaemon
                return;
            }

            // On API 35 and later, a null-pointer failure whose top stack passes through the
            // back-callback check of WindowOnBackInvokedDispatcher is reported and swallowed the
            // same way.
            if (Build.VERSION.SDK_INT >= 35) {
                boolean hasNPE = ThrowableUtil.hasCause(throwable, NullPointerException.class);
                if (hasNPE) {
                    StackTraceElement[] stackTrace = throwable.getStackTrace();
                    if (stackTrace != null) {
                        boolean matches = false;
                        for (StackTraceElement element : stackTrace) {
                            String frameClass = element.getClassName();
                            String frameMethod = element.getMethodName();
                            if (TextUtils.equals(frameClass, "android.window.WindowOnBackInvokedDispatcher") &&
                                    TextUtils.equals(frameMethod, "isOnBackInvokedCallbackEnabled")) {
                                matches = true;
                                break;
                            }
                        }
                        if (matches) {
                            GetAwayApplication.getInstance().reportError(new RuntimeException("catch isOnBackInvokedCallbackEnabled in ActivityThreadHandlerCallback", throwable));
                            return;
                        }
                    }
                }
            }

            final String deviceInfo = buildDeviceInfo(GetAwayApplication.getInstance());
            final String crashString = deviceInfo + getStackTraceString(throwable);
            final String destLog = getLogFilePath();
            // 使用Toast来显示异常信息
            new Thread() {
                @Override
                public void run() {
                    // Toasts need a thread with a Looper, so this new thread prepares one, shows
                    // the message and then loops.
                    Looper.prepare();
                    try {
                        String throwableMessage = throwable.getMessage();
                        // Messages that mention this plugin package get a dedicated notice instead
                        // of the generic crash text.
                        if (null != throwableMessage && throwableMessage.contains("com.qq.e.comm.plugin")) {
                            ToastUtil2.showToastWithDuration("您使用了去广告插件，导致广告加载失败了！", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil2.showToastWithDuration(GetAwayApplication.getInstance().getString(R.string.crash_log), Toast.LENGTH_SHORT);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    Looper.loop();
                }
            }.start();
            // 保存错误报告文件
            PreferenceHelper.putValue("main_tag_crash_happened", Boolean.TRUE);
            // The crash flag is set just before this write so that notifyPreviousCrash shows the
            // notice on a later start; a failed write is only printed.
            writeLogFile(destLog, crashString);
            // On Android 12 and later the crashing thread waits two seconds, which gives the toast
            // thread time to run before the previous handler takes over.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            // 如果有多个handle，调用前一个
            if (null != previousHandler && previousHandler != Thread.getDefaultUncaughtExceptionHandler()) {
                // Skipped when no handler was saved or when the saved handler is the current
                // default, so the call never goes back into the handler already in charge.
                previousHandler.uncaughtException(thread, throwable);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     */
    public static void writeLogFile(final String filePath, final String crashString) {
        // Any failure, runtime errors included, is printed and swallowed, so crash handling goes
        // on.
        try {
            FileUtil.writeTextToPath(filePath, crashString);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same report as a crash but keeps the app running; an empty errorMsg writes
     * silently, a null one uses the default text, and any other text gets the send suffix appended
     * before a long toast.
     */
    public static void saveCrashReport(Throwable throwable, String errorMsg) {
        final String deviceInfo = buildDeviceInfo(GetAwayApplication.getInstance());
        final String crashString = deviceInfo + getStackTraceString(throwable);
        writeLogFile(getLogFilePath(), crashString);
        if (errorMsg != null && errorMsg.equals("")) return;
        if (errorMsg == null)
            errorMsg = GetAwayApplication.getInstance().getString(R.string.uncrash_log);
        errorMsg += GetAwayApplication.getInstance().getString(R.string.uncrash_log_send);
        ToastUtil2.showLongToast(errorMsg);
    }
}
