/*
 * Keeps one process-wide Android Context: getContext returns the stored one or, when none is set,
 * fills it once from DefaultContextProvider under the class lock, and setContext replaces it under
 * that same lock.
 */
package app.shared;

import android.content.Context;

/**
 * 统一应用上下文获取入口。
 */
public class ContextHolder {
    public static Context appContext;

    public ContextHolder() {
    }

    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }

        synchronized (ContextHolder.class) {
            if (appContext == null) {
                appContext = DefaultContextProvider.getContext();
            }
        }
        return appContext;
    }

    public static void setContext(Context context) {
        synchronized (ContextHolder.class) {
            appContext = context;
        }
    }
}
