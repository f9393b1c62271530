/*
 * Declares a logging interface bound under the key "alog". It covers starting a logger from a
 * context and JSON config, setting up file logging, setting a level, tagging, and keyed logging at
 * several levels with optional throwables. It also covers flushing, uploading and releasing the
 * logs.
 */
package app.shared;

import android.content.Context;

import com.bytedance.sdk.openadsdk.ats.ATSApi;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;

import org.json.JSONObject;

@ATSApi("alog")
public interface AlogApi {
    /**
     * Method ids are unique but not contiguous; 2, 8 and 12 are not used here.
     */
    @ATSMethod(1)
    void initLogger(Context ctx, JSONObject config);

    @ATSMethod(3)
    void flush();

    @ATSMethod(4)
    void setLogLevel(int level);

    @ATSMethod(5)
    void initFileLog(Context ctx, String writeLogFilePath, String logDir);

    @ATSMethod(6)
    void logTag(String tag);

    @ATSMethod(7)
    void uploadLogs();

    @ATSMethod(9)
    void logWarning(String key, String log);

    @ATSMethod(10)
    void logVerbose(String key, String log);

    @ATSMethod(11)
    void logDebug(String key, String log);

    @ATSMethod(13)
    void logErrorDetail(String key, String log, Throwable ex);

    @ATSMethod(14)
    void logInfo(String key, String log);

    @ATSMethod(15)
    void logWarningDetail(String key, String log, Throwable ex);

    @ATSMethod(16)
    void logException(String key, Throwable ex);

    @ATSMethod(17)
    void release();
}
