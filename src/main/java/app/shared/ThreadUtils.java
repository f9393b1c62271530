package app.shared;

import android.os.Looper;

/**
 * Thread ids, for asserting which thread a call runs on.
 */
public class ThreadUtils {

    public static long getMainThreadId() {
        return Looper.getMainLooper().getThread().getId();
    }
}
