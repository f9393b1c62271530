/*
 * Level-gated logging to Logcat under one fixed tag, with an optional copy of each line in a log
 * file. Each level method checks its static flag, sends the message to android.util.Log, then
 * calls writeToFile only when isFileLogging is true. The Pair, Throwable and Cause variants only
 * build the message and route it to those methods. The static block sets every flag once, at class
 * load, based on checkDevice.
 */
package app.shared;

import android.content.Context;
import android.util.Log;

import com.pl.getaway.util.AppInstallUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class LogUtil2 {
    /**
     * Records whether the static block took the device-enabled branch; isDeviceEnabled reports it.
     */
    public static boolean enabledByDevice;

    public static boolean debugEnabled;
    public static boolean errorEnabled;

    public static boolean infoEnabled;
    public static boolean verboseEnabled;
    public static boolean warnEnabled;
    /**
     * Opened lazily by writeToFile and then kept open; it stays null until the first open
     * succeeds.
     */
    public static PrintStream logStream;
    /**
     * Counts lines written since the last flush; writeToFile resets it to 0 when it flushes.
     */
    public static int logCount;

    /**
     * Returns false for every context, so the static block always takes its else branch.
     */
    public static boolean checkDevice(Context context) {

        return false;
    }

    public static void debug(String method) {
        if (LogUtil2.debugEnabled) {
            Log.d("GetAway", method);
            if (LogUtil2.isFileLogging()) {
                LogUtil2.writeToFile(method);
            }
        }
    }

    public static void debugPair(String tag, String method) {
        LogUtil2.debug(tag + "," + method);
    }

    public static void debug(String tag, String method) {
        LogUtil2.debugPair(tag, method);
    }

    public static void d(String tag, String method) {
        LogUtil2.debugPair(tag, method);
    }

    public static void log(String method) {
        LogUtil2.debug(method);
    }

    public static void log(String tag, String method) {
        LogUtil2.debugPair(tag, method);
    }

    public static void info(String tag, String method) {
        LogUtil2.infoPair(tag, method);
    }

    public static boolean isEnabled() {
        return LogUtil2.debugEnabled;
    }

    public static void error(String method) {
        if (LogUtil2.errorEnabled) {
            Log.e("GetAway", method);
            if (LogUtil2.isFileLogging()) {
                LogUtil2.writeToFile(method);
            }
        }
    }

    public static void errorPair(String tag, String method) {
        LogUtil2.error(tag + "," + method);
    }
    
    /**
     * Adds the stack trace on a new line after the tag and message. The flag is checked here as
     * well, so the trace is not built when error logging is off.
     */
    public static void errorWithThrowable(String tag, String method, Throwable throwable) {
        if (LogUtil2.errorEnabled) {
            LogUtil2.error(tag + "," + method + "\n" + ErrorReporter.getStackTraceString(throwable));
        }
    }
    
    public static void errorWithCause(String method, Throwable throwable) {
        LogUtil2.errorWithThrowable("", method, throwable);
    }
    
    public static void info(String method) {
        if (LogUtil2.infoEnabled) {
            Log.i("GetAway", method);
            if (LogUtil2.isFileLogging()) {
                LogUtil2.writeToFile(method);
            }
        }
    }

    public static void infoPair(String tag, String method) {
        LogUtil2.info(tag + "," + method);
    }

    public static boolean isDeviceEnabled() {
        return LogUtil2.enabledByDevice;
    }
    
    /**
     * Returns false, so the level methods log only to Logcat and never reach writeToFile.
     */
    public static boolean isFileLogging() {

        return false;
    }
    
    /**
     * Synchronized so that concurrent callers share one stream and one logCount.
     */
    public static synchronized void writeToFile(final String line) {
        if (LogUtil2.logStream == null) {
            // Opens a file in append mode in the same directory as the error reporter's log file,
            // named after the current process plus the date and time. Colons anywhere in the path
            // become underscores, and System.err is redirected to the same stream. If opening
            // fails, the stream stays null, the line is dropped and the next call tries again.
            try {
                System.setErr(LogUtil2.logStream
                        = new PrintStream(new FileOutputStream((new File(
                        new File(ErrorReporter.getLogFilePath()).getParentFile(),
                        "log_file_" + AppInstallUtil.getCurrentProcessName(AppContextHolder.appContext))
                        .getAbsolutePath()
                        + TimeUtil.formatDate(TimeUtil.getSystemTimeMillis()) + "_"
                        + TimeUtil.formatTime(TimeUtil.getSystemTimeMillis()) + ".txt")
                        .replaceAll(":", "_"), true)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (LogUtil2.logStream != null) {
            LogUtil2.logStream.append(TimeUtil.formatTimeWithMillis(TimeUtil.getSystemTimeMillis()))
                    .append("\uff1a").append(line).append("\n");
            // The count is incremented before the test, so the first flush comes on the ninth line
            // (count 9, and 9 % 10 == 9). Resetting to 0 repeats this every nine lines.
            if (++LogUtil2.logCount % 10 == 9) {
                LogUtil2.logStream.flush();
                LogUtil2.logCount = 0;
            }
        }
    }
    
    public static void verbose(String method) {
        if (LogUtil2.verboseEnabled) {
            Log.v("GetAway", method);
            if (isFileLogging()) {
                LogUtil2.writeToFile(method);
            }
        }
    }
    
    public static void verbosePair(String tag, String method) {
        LogUtil2.verbose(tag + "," + method);
    }
    
    public static void warn(String method) {
        if (LogUtil2.warnEnabled) {
            Log.w("GetAway", method);
            if (isFileLogging()) {
                LogUtil2.writeToFile(method);
            }
        }
    }
    
    public static void warnPair(String tag, String method) {
        LogUtil2.warn(tag + "," + method);
    }
    
    public static void warnWithThrowable(String tag, String method, Throwable throwable) {
        LogUtil2.warnWithCause(tag + "," + method, throwable);
    }
    
    /**
     * The throwable goes only to Logcat; the file copy gets just the message.
     */
    public static void warnWithCause(String method, Throwable throwable) {
        if (LogUtil2.warnEnabled) {
            Log.w("GetAway", method, throwable);
            if (LogUtil2.isFileLogging()) {
                LogUtil2.writeToFile(method);
            }
        }
    }
    
    static {
        errorEnabled = true;
        warnEnabled = true;
        infoEnabled = true;
        debugEnabled = true;
        verboseEnabled = true;
        
        // checkDevice returns false, so only error logging stays on; warn, info, debug and verbose
        // are all switched off.
        if (LogUtil2.checkDevice(AppContextHolder.appContext)) {
            enabledByDevice = true;
            errorEnabled = true;
            warnEnabled = true;
            infoEnabled = true;
            debugEnabled = true;
            verboseEnabled = true;
        } else {
            enabledByDevice = false;
            errorEnabled = true;
            warnEnabled = false;
            infoEnabled = false;
            debugEnabled = false;
            verboseEnabled = false;
        }
        LogUtil2.logCount = 0;
    }
}
