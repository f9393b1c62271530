/*
 * Finds the running Application by reflection on ActivityThread and returns it as a Context; any
 * failure in that lookup yields null, so callers must cope without a context.
 */
package app.shared;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 未设置上下文时的兜底：取当前进程的 Application。
 */
public class DefaultContextProvider {

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static Context getContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // currentApplication is static, hence the null receiver.
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
